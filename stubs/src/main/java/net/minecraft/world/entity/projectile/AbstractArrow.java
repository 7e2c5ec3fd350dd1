// Stand-in for Minecraft's AbstractArrow: a shot projectile that falls, damages what it hits, sticks in blocks and can
// be picked up again.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractArrow extends Projectile {
    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    public Pickup pickup = Pickup.DISALLOWED;
    protected boolean inGround;
    public int shakeTime;
    private double baseDamage = 2.0;
    private ItemStack pickupItemStack = ItemStack.EMPTY;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** An arrow leaving the owner's eyes; a player's arrow can be picked up. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItemStack,
            @Nullable ItemStack firedFromWeapon) {
        this(type, level);
        this.pickupItemStack = pickupItemStack.copy();
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
    }

    protected abstract ItemStack getDefaultPickupItem();

    protected ItemStack getPickupItem() {
        return pickupItemStack.isEmpty() ? getDefaultPickupItem() : pickupItemStack.copy();
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    /** Arrows fly through blocks only when told to; none are here. */
    public boolean isNoPhysics() {
        return false;
    }

    /** In flight: moves and hits, then slows (0.99) and falls (0.05) unless it has no gravity. */
    @Override
    public void tick() {
        super.tick();
        if (shakeTime > 0) shakeTime--;
        if (inGround || level().isClientSide) return;
        if (!moveAndHit()) {
            Vec3 motion = getDeltaMovement();
            setDeltaMovement(motion.x * 0.99, motion.y * 0.99 - (isNoGravity() ? 0.0 : 0.05), motion.z * 0.99);
        }
    }

    /** Damage is the speed times the base damage, rounded up; an arrow that can't hurt bounces back. */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        Vec3 motion = getDeltaMovement();
        int damage = (int) Math.ceil(Math.max(Math.sqrt(motion.x * motion.x + motion.y * motion.y + motion.z * motion.z) * baseDamage, 0.0));
        if (result.getEntity().hurt(new DamageSource(this, getOwner()), damage)) {
            discard();
        } else {
            setDeltaMovement(motion.x * -0.1, motion.y * -0.1, motion.z * -0.1);
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        inGround = true;
        shakeTime = 7;
        setDeltaMovement(Vec3.ZERO);
    }

    /** A player touching a landed arrow picks it up if it may. */
    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || !(inGround || isNoPhysics()) || shakeTime > 0) return;
        boolean taken = switch (pickup) {
            case ALLOWED -> player.getInventory().add(getPickupItem());
            case CREATIVE_ONLY -> player.hasInfiniteMaterials();
            case DISALLOWED -> false;
        };
        if (taken) discard();
    }
}
