// Stand-in for Minecraft's Entity: a thing in a level with a UUID, a name, a position, motion, synched data and riders;
// it ticks in its level (only projectiles move by themselves here).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    private final String name;

    protected Entity(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean shiftKeyDown;

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** Height of the eyes above the feet. */
    public float getEyeHeight() {
        return 0.0F;
    }

    public Vec3 getEyePosition() {
        return position.add(0.0, getEyeHeight(), 0.0);
    }

    /** The unit vector the entity looks along: pitch xRot (down positive), yaw yRot (0 south, 90 west). */
    public Vec3 getViewVector(float partialTicks) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** A message to this entity; only players read them. */
    public void sendSystemMessage(Component message) {
    }

    private EntityType<?> type;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean noGravity;
    private boolean removed;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private Component customName;

    {
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected Entity(EntityType<?> type, Level level) {
        this(level, UUID.randomUUID(), type.getDescriptionId());
        this.type = type;
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /** The entity saved into the tag: what the entity itself adds (its place and motion are not saved here). */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads back what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        readAdditionalSaveData(tag);
    }

    public EntityType<?> getType() {
        return type;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public RegistryAccess registryAccess() {
        return level().registryAccess();
    }

    /** Where the entity was at the start of this tick (renderers blend between these and now). */
    public double xo;
    public double yo;
    public double zo;
    public float xRotO;
    public float yRotO;

    /** One tick of the entity in its level: the last position and rotation are kept first. */
    public void tick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        xRotO = getXRot();
        yRotO = getYRot();
        tickCount++;
    }

    public double getX() {
        return position().x;
    }

    public double getY() {
        return position().y;
    }

    public double getZ() {
        return position().z;
    }

    public double getEyeY() {
        return getY() + getEyeHeight();
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ()));
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** Width and height from the entity type (a player is 0.6 by 1.8). */
    public float getBbWidth() {
        return type == null ? 0.6F : type.width;
    }

    public float getBbHeight() {
        return type == null ? 1.8F : type.height;
    }

    /** The box the entity fills: its width around its position, its height up from its feet. */
    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    /** Takes the entity out of its level; its riders get off. */
    public void discard() {
        ejectPassengers();
        stopRiding();
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isCrouching() {
        return isShiftKeyDown();
    }

    public Component getDisplayName() {
        return customName != null ? customName : getName();
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** Gets on the vehicle (off any other first) and moves to it. */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setPos(vehicle.getX(), vehicle.getY(), vehicle.getZ());
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : getPassengers()) passenger.stopRiding();
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** Plays the sound where the entity is, to the players around. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level().playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    /** Drops the stack where the entity stands (on the server). */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level().isClientSide) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level().addFreshEntity(item);
        return item;
    }

    /** A game event (vibration) from the entity; nothing listens for them here. */
    public void gameEvent(Holder<GameEvent> event) {
    }

    /** Called when this entity has killed another; true lets the death drop its loot. */
    public boolean killedEntity(ServerLevel level, LivingEntity killed) {
        return true;
    }

    /** Damage to a plain entity does nothing; living entities lose health. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    /** A player's right click on the entity. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** A player touches the entity. */
    public void playerTouch(Player player) {
    }
}
