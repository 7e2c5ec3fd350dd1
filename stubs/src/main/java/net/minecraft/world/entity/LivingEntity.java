// Stand-in for Minecraft's LivingEntity: an entity with health, attributes, effects, equipment and an item in use;
// damage goes through NeoForge's events, and it dies at no health.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    private Map<Holder<Attribute>, AttributeInstance> attributes;
    private float health = Float.NaN;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final CombatTracker combatTracker = new CombatTracker(this);
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtByMob;
    protected boolean dead;
    protected int deathScore;
    public int deathTime;
    /** The body's yaw now and at the start of the tick (the head turns by yRot). */
    public float yBodyRot;
    public float yBodyRotO;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Minecraft's set also adds armor, toughness, knockback resistance, scale and others; this
        // stub gives only these three.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.JUMP_STRENGTH);
    }

    /**
     * Minecraft defines the health, living flags and effect data here; this stub defines none.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** Nothing of a living entity's own is saved here. */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    /** Each tick: the effects run down, an item in use gets used, and 20 ticks after dying a mob is gone. */
    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        if (!level().isClientSide) {
            for (MobEffectInstance effect : List.copyOf(activeEffects.values())) {
                // An expired effect leaves without NeoForge's expiry event or its removal
                // callbacks, which Minecraft with NeoForge runs.
                if (!effect.tick(this)) activeEffects.remove(effect.getEffect(), effect);
            }
            if (isUsingItem()) updateUsingItem();
        }
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof Player)) discard();
    }

    public RandomSource getRandom() {
        return random;
    }

    @SuppressWarnings("unchecked")
    private Map<Holder<Attribute>, AttributeInstance> attributes() {
        if (attributes == null) attributes = DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) getType()).createInstances();
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes().get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        // Health starts at the maximum on first read here; Minecraft keeps it in synched data, set
        // to the maximum at construction.
        if (Float.isNaN(health)) health = getMaxHealth();
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public boolean isBaby() {
        return false;
    }

    /** Nobody sleeps in a bed here. */
    public boolean isSleeping() {
        return false;
    }

    public void stopSleeping() {
    }

    /** Adds the effect, or updates the one of the same kind already running; false when nothing changed. */
    public boolean addEffect(MobEffectInstance effect) {
        // No NeoForge applicable or added event is posted and the effect's start callback is not
        // run, unlike Minecraft with NeoForge.
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return current.update(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /**
     * Fixed to right here; in Minecraft each subclass gives its own.
     */
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    /** Starts using the item in the hand; it is finished after its use duration (see tick). */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            useItemRemaining = stack.getUseDuration(this);
            usedItemHand = hand;
        }
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    public InteractionHand getUsedItemHand() {
        return usedItemHand;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    private void updateUsingItem() {
        if (getItemInHand(usedItemHand) != useItem) {
            stopUsingItem();
        } else if (--useItemRemaining <= 0) {
            // NeoForge's item use start, tick and finish events are not posted in this stub.
            ItemStack result = useItem.finishUsingItem(level(), this);
            if (result != useItem) setItemInHand(usedItemHand, result);
            stopUsingItem();
        }
    }

    /** Loses health after NeoForge's incoming damage event (which may change or cancel it); at none left, dies. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        // No armor, absorption or invulnerability ticks cut the damage here, unlike Minecraft.
        setHealth(getHealth() - event.getAmount());
        SoundEvent sound = getHurtSound(source);
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        // Silent here; Minecraft's default is the generic hurt sound.
        return null;
    }

    public float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        return (random.nextFloat() - random.nextFloat()) * 0.2F + (isBaby() ? 1.5F : 1.0F);
    }

    /** Dies unless NeoForge's death event is cancelled: on the server the death loot drops. */
    public void die(DamageSource source) {
        if (CommonHooks.onLivingDeath(this, source) || isRemoved() || dead) return;
        dead = true;
        // Unlike Minecraft, the killer gets no killedEntity call or kill score, no wither rose
        // check runs and no death event goes to clients.
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    /** A mob's loot table is rolled where it died (nothing else has one here); the drops go through LivingDropsEvent. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        if (this instanceof Mob mob) {
            LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, this)
                    .withParameter(LootContextParams.ORIGIN, position()).withParameter(LootContextParams.DAMAGE_SOURCE, source)
                    .create(LootContextParamSets.ENTITY);
            // Only the loot table drops; Minecraft also drops equipment and experience.
            for (ItemStack stack : level.getServer().reloadableRegistries().getLootTable(mob.getLootTable()).getRandomItems(params)) {
                ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
                item.setDefaultPickUpDelay();
                drops.add(item);
            }
        }
        LivingDropsEvent event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops));
        if (!event.isCanceled()) drops.forEach(level::addFreshEntity);
    }

    /** Only a wither's kill grows a rose; there are no withers here. */
    protected void createWitherRose(LivingEntity killer) {
    }

    public LivingEntity getKillCredit() {
        return lastHurtByMob;
    }

    /** Score for a kill goes to the scoreboard; there is none here. */
    public void awardKillScore(Entity killed, int score, DamageSource source) {
    }

    public CombatTracker getCombatTracker() {
        return combatTracker;
    }

    /** Creative players don't use up blocks and items; nothing else has infinite materials. */
    public boolean hasInfiniteMaterials() {
        return false;
    }
}
