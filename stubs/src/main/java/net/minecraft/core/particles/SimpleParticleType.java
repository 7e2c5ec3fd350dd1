// Stand-in for Minecraft's SimpleParticleType: a particle with no settings; it is its own options and prints as its registry id.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(this));
    }
}
