// Stand-in for Minecraft's MobEffect: a kind of status effect; subclasses act on the ticks they choose.
package net.minecraft.world.effect;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    /** The category and colour only change how the effect is shown; nothing is drawn here. */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    protected MobEffect(MobEffectCategory category, int color, ParticleOptions particle) {
    }

    /** Acts on the entity; false ends the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true;
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }
}
