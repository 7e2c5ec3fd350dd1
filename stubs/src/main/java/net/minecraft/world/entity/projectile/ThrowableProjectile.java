// Stand-in for Minecraft's ThrowableProjectile: a thrown projectile that falls (0.03 a tick) and hits what it meets.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved() || level().isClientSide) return;
        if (!moveAndHit()) {
            Vec3 motion = getDeltaMovement();
            setDeltaMovement(motion.x * 0.99, motion.y * 0.99 - (isNoGravity() ? 0.0 : 0.03), motion.z * 0.99);
        }
    }
}
