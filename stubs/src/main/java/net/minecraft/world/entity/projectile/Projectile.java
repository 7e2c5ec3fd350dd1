// Stand-in for Minecraft's Projectile: a thrown or shot entity with an owner; it flies along its motion and hits the
// first block or entity on its way.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** Nothing of a projectile's own is saved here. */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    /** Sets off along (x, y, z) at the velocity, spread by the inaccuracy, and faces that way. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double length = Math.sqrt(x * x + y * y + z * z);
        double dx = x / length + random.nextGaussian() * 0.0172275 * inaccuracy;
        double dy = y / length + random.nextGaussian() * 0.0172275 * inaccuracy;
        double dz = z / length + random.nextGaussian() * 0.0172275 * inaccuracy;
        setDeltaMovement(dx * velocity, dy * velocity, dz * velocity);
        setYRot((float) Math.toDegrees(Math.atan2(dx, dz)));
        setXRot((float) Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** Shoots the way the shooter looks (pitch xRot, yaw yRot). */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double x = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        shoot(x, y, z, velocity, inaccuracy);
    }

    /**
     * Moves one tick along the motion in small steps; the first solid block (at the face it enters) or entity other
     * than itself and its owner on the way is hit. Answers whether something was hit.
     */
    protected boolean moveAndHit() {
        Vec3 motion = getDeltaMovement();
        Vec3 previous = position();
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(motion.x * motion.x + motion.y * motion.y + motion.z * motion.z) * 8));
        for (int i = 1; i <= steps; i++) {
            Vec3 point = new Vec3(getX() + motion.x * i / steps, getY() + motion.y * i / steps, getZ() + motion.z * i / steps);
            BlockPos pos = new BlockPos((int) Math.floor(point.x), (int) Math.floor(point.y), (int) Math.floor(point.z));
            if (!level().getBlockState(pos).isAir()) {
                hitBlock(previous, point, pos);
                return true;
            }
            List<Entity> entities = level().getEntitiesOfClass(Entity.class, new AABB(point.x - 0.1, point.y - 0.1, point.z - 0.1, point.x + 0.1, point.y + 0.1, point.z + 0.1));
            for (Entity entity : entities) {
                if (entity != this && entity != owner && !entity.isRemoved()) {
                    setPos(point.x, point.y, point.z);
                    onHit(new EntityHitResult(entity, point));
                    return true;
                }
            }
            previous = point;
        }
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        return false;
    }

    /** Finds where the line from (in the air) to (in the block) enters the block, and which face it crosses. */
    private void hitBlock(Vec3 from, Vec3 to, BlockPos pos) {
        double[] a = { from.x, from.y, from.z }, b = { to.x, to.y, to.z };
        int[] cell = { pos.getX(), pos.getY(), pos.getZ() };
        Direction[][] faces = { { Direction.EAST, Direction.WEST }, { Direction.UP, Direction.DOWN }, { Direction.SOUTH, Direction.NORTH } };
        double t = 0.0;
        Direction face = Direction.UP;
        for (int axis = 0; axis < 3; axis++) {
            if ((int) Math.floor(a[axis]) != cell[axis] && b[axis] != a[axis]) {
                boolean forward = b[axis] > a[axis];
                double crossing = ((forward ? cell[axis] : cell[axis] + 1) - a[axis]) / (b[axis] - a[axis]);
                if (crossing >= t) {
                    t = crossing;
                    face = forward ? faces[axis][1] : faces[axis][0];
                }
            }
        }
        Vec3 location = new Vec3(a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t);
        setPos(location.x, location.y, location.z);
        onHit(new BlockHitResult(location, face, pos, false));
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }
}
