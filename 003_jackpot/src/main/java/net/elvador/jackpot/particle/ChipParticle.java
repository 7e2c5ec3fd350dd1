/*
 * Client particle whose provider passes the spawn velocity straight to a new ChipParticle. The
 * particle keeps that velocity, falls under full gravity, lives 30 to 49 ticks and shows one
 * random sprite from its set, drawn opaque.
 */
package net.elvador.jackpot.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

// A poker chip that flies off with the given velocity and falls
public class ChipParticle extends TextureSheetParticle {
    protected ChipParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // A value of 1.0 applies the full vanilla gravity step each tick, so chips arc downward.
        this.gravity = 1.0F;
        // nextInt(20) yields 0 to 19, so lifetimes range from 30 to 49 ticks.
        this.lifetime = 30 + this.random.nextInt(20);
        // pickSprite fixes one random frame for the whole life, unlike an age-based sprite.
        this.pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    public static class ChipProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ChipProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new ChipParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
