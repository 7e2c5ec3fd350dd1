/*
 * Client smoke particle built by SmokeProvider. Negative gravity makes it rise and friction 0.92
 * slows it each tick. tick advances the sprite with age and fades alpha linearly to zero over a
 * life of 40 to 59 ticks. The translucent render type lets that alpha show.
 */
package net.elvador.jackpot.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

// Stogie smoke: drifts upward, slows down and fades out
public class StogieParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected StogieParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
        // A negative value works against vanilla gravity: each tick adds 0.04 × 0.05 = 0.002 to
        // the vertical speed.
        this.gravity = -0.05F;
        // Velocity is multiplied by 0.92 each tick, losing about 8 percent per tick.
        this.friction = 0.92F;
        this.lifetime = 40 + this.random.nextInt(20);
        // Makes the particle 1.5 times the random base size.
        this.quadSize *= 1.5F;
        this.setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        // super.tick moves the particle and removes it once age reaches lifetime, hence the
        // removed check before the sprite and alpha are touched.
        super.tick();
        if (!this.removed) {
            this.setSpriteFromAge(this.sprites);
            // At age 20 of a 40-tick life, alpha is 0.5. The float cast avoids integer division,
            // which would give 0 for every tick before the last.
            this.alpha = 1.0F - (float) this.age / this.lifetime;
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class SmokeProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public SmokeProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new StogieParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
