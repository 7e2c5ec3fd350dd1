/*
 * Defines a wandering trader mob that sells a mix of fixed and randomly rolled offers through the
 * standard merchant menu. The server side of tick() drives short gesture animations by writing a
 * synced state value and a countdown, and the client side turns that value into the matching
 * AnimationState each tick. The offer list is built lazily on the first getOffers() call, saved to
 * NBT and restored on load, so one dealer keeps the same stock until the entity is gone.
 * mobInteract() starts a trade only when no other player is trading, and opening the screen is
 * what triggers offer generation if none exist yet.
 */
package net.elvador.jackpot.entity.custom;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Random;

import net.elvador.jackpot.JackpotConfig;
import net.elvador.jackpot.registry.JackpotCriteriaTriggers;
import net.elvador.jackpot.registry.JackpotDataComponents;
import net.elvador.jackpot.registry.JackpotEnchantments;
import net.elvador.jackpot.registry.JackpotItems;
import net.elvador.jackpot.registry.JackpotSoundEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.common.CommonHooks;

import org.jetbrains.annotations.Nullable;

public class DealerEntity extends PathfinderMob implements Merchant {

    /**
     * Client-side animation handles; only setupAnimationStates() starts and stops them, so at most
     * one of them runs at a time.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState helloAnimationState = new AnimationState();
    public final AnimationState hatTrickAnimationState = new AnimationState();

    // 0 = idle/walk, 1 = hello, 2 = hat trick
    private static final EntityDataAccessor<Integer> ANIM_STATE =
            SynchedEntityData.defineId(DealerEntity.class, EntityDataSerializers.INT);

    /**
     * Ticks left in the current hello or hat-trick gesture; while above zero the server pins the
     * dealer in place and skips starting a new gesture.
     */
    public int animTimer = 0;

    /**
     * Ticks before another hello may start; set to 200 after each hello and counted down on every
     * server tick, including during gestures.
     */
    public int helloCooldown = 0;

    @Nullable
    private Player tradingPlayer;

    /**
     * Null means no offers have been generated yet; getOffers() fills it on first use and
     * readAdditionalSaveData() may replace it.
     */
    @Nullable
    private MerchantOffers offers;

    /**
     * Relative odds for the enchanted book offer, 15 in total, so for example the entry weighted 2
     * is picked about 2 times in 15.
     */
    private static final Map<ResourceKey<Enchantment>, Integer> ENCHANTMENT_WEIGHTS = Map.of(
            JackpotEnchantments.MISFIRE, 5,
            JackpotEnchantments.REROLL, 3,
            Enchantments.THORNS, 5,
            JackpotEnchantments.ROULETTE, 2
    );

    public DealerEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority, so strolling can override looking when the goals' controls
        // overlap.
        this.goalSelector.addGoal(1, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    public static AttributeSupplier createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 100.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.2F)
                .add(Attributes.ATTACK_DAMAGE, 4.0D).add(Attributes.FOLLOW_RANGE, 32.0D)
                .build();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ANIM_STATE, 0);
    }

    @Override
    public void tick() {
        super.tick();

        // Only the server decides gestures; the result reaches clients through ANIM_STATE, which
        // the client branch reads.
        if (!this.level().isClientSide) {
            if (helloCooldown > 0) helloCooldown--;

            // While a gesture runs, navigation is stopped and horizontal speed zeroed each tick so
            // the animation plays in place; vertical speed is kept so gravity still applies.
            if (animTimer > 0) {
                animTimer--;

                this.getNavigation().stop();
                this.setDeltaMovement(0, this.getDeltaMovement().y, 0);

                // Reset to 0 on the tick the countdown ends, which hands the client back to idle
                // or walk animations.
                if (animTimer <= 0) {
                    this.getEntityData().set(ANIM_STATE, 0);
                }
                // Returning here keeps a new gesture from starting until the current one finishes.
                return;
            }

            boolean isMoving = this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6D;
            // Gestures start only when the dealer is standing still, using the same 1.0E-6
            // squared-speed threshold as the client.
            if (!isMoving) {
                Player nearestPlayer = this.level().getNearestPlayer(this, 20.0D);
                boolean looking = nearestPlayer != null;
                double dist = looking ? this.distanceTo(nearestPlayer) : 0.0D;

                // A 1-in-1000 roll on each still tick, checked before the hello, so a hat trick
                // can start even when a hello would also qualify.
                if (this.getRandom().nextInt(1000) == 0) {
                    this.animTimer = 55;
                    this.getEntityData().set(ANIM_STATE, 2);
                }
                else if (looking && dist > 8.0D && helloCooldown <= 0) {
                    this.animTimer = 50;
                    this.getEntityData().set(ANIM_STATE, 1);
                    this.helloCooldown = 200;
                }
            }
        } else {
            setupAnimationStates();
        }
    }

    /**
     * Maps the synced state to animations: 1 and 2 force their gesture and stop the rest, any
     * other value chooses walk or idle from current horizontal speed. startIfStopped keeps a
     * running animation from restarting every tick.
     */
    private void setupAnimationStates() {
        int state = this.entityData.get(ANIM_STATE);

        if (state == 1) {
            this.idleAnimationState.stop();
            this.walkAnimationState.stop();
            this.hatTrickAnimationState.stop();

            this.helloAnimationState.startIfStopped(this.tickCount);
        }
        else if (state == 2) {
            this.idleAnimationState.stop();
            this.walkAnimationState.stop();
            this.helloAnimationState.stop();

            this.hatTrickAnimationState.startIfStopped(this.tickCount);
        } else {
            this.helloAnimationState.stop();
            this.hatTrickAnimationState.stop();

            boolean isMoving = this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6D;
            if (isMoving) {
                this.idleAnimationState.stop();
                this.walkAnimationState.startIfStopped(this.tickCount);
            } else {
                this.walkAnimationState.stop();
                this.idleAnimationState.startIfStopped(this.tickCount);
            }
        }
    }

    /**
     * True whenever any player is within 20 blocks; it does not check where the dealer is facing.
     */
    public boolean isLookingAtPlayer() {
        Player nearestPlayer = this.level().getNearestPlayer(this, 20.0D);
        return nearestPlayer != null;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		// Dead dealers, babies and dealers already trading with someone fall back to the default
		// interaction, so only one player can trade at a time.
		if (!this.isAlive() || this.hasTradingPlayer() || this.isBaby()) return super.mobInteract(player, hand);

		// The stat is counted only for the main hand, so one click that reaches both hands counts
		// once.
		if (hand == InteractionHand.MAIN_HAND) player.awardStat(Stats.TALKED_TO_VILLAGER);

		if (!this.level().isClientSide) {
			this.setTradingPlayer(player);
			// The level argument 1 is passed through to the offer packet as the merchant level
			// shown to the client.
			this.openTradingScreen(player, this.getDisplayName(), 1);

			if (player instanceof ServerPlayer serverPlayer) {
				JackpotCriteriaTriggers.DEALER_INTERACT.get().trigger(serverPlayer);
			}
		}
        // Reports success on both sides so the client treats the click as handled while the server
        // does the work.
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    /**
     * Opens the merchant menu and then sends the offer list to the client under the menu id
     * returned by openMenu. The id is present only when the menu actually opened, and nothing is
     * sent when the offer list is empty; getOffers() here generates offers on the first trade.
     */
    public void openTradingScreen(Player player, Component displayName, int level) {
        OptionalInt optionalInt = player.openMenu(new SimpleMenuProvider((id, inv, p) -> new MerchantMenu(id, inv, this), displayName));
		if (optionalInt.isPresent() && player instanceof ServerPlayer serverPlayer) {
			MerchantOffers merchantOffers = this.getOffers();
			if (!merchantOffers.isEmpty()) {
				serverPlayer.sendMerchantOffers(optionalInt.getAsInt(), merchantOffers, level, this.getVillagerXp(), this.showProgressBar(), false);
			}
		}
	}

    @Override
    public void setTradingPlayer(@Nullable Player player) {
        this.tradingPlayer = player;
    }

    @Override
    @Nullable
    public Player getTradingPlayer() {
        return this.tradingPlayer;
    }

    public boolean hasTradingPlayer() {
        return this.tradingPlayer != null;
    }

    /**
     * Decides whether a potion effect passes the configured filter. Entries match either the full
     * id or just the namespace, so an entry "minecraft" covers every "minecraft:" effect. NONE
     * allows everything, WHITELIST needs a match, BLACKLIST rejects a match, and EXCLUSION needs a
     * whitelist match that is not also blacklisted.
     */
    private boolean isEffectAllowed(Holder<MobEffect> effectHolder) {
        JackpotConfig.ListMode mode = JackpotConfig.SERVER.potionListMode.get();
        if (mode == JackpotConfig.ListMode.NONE) return true;

        ResourceLocation id = effectHolder.unwrapKey().map(ResourceKey::location).orElse(null);
        // An effect without a registry key cannot be matched against any entry, so it is rejected
        // in every filtering mode.
        if (id == null) return false;

        List<? extends String> whitelist = JackpotConfig.SERVER.potionWhitelist.get();
        List<? extends String> blacklist = JackpotConfig.SERVER.potionBlacklist.get();

        // Entries match either a full effect id or a whole namespace
        boolean inWhitelist = whitelist.contains(id.toString()) || whitelist.contains(id.getNamespace());
        boolean inBlacklist = blacklist.contains(id.toString()) || blacklist.contains(id.getNamespace());

        return switch (mode) {
            case WHITELIST -> inWhitelist;
            case BLACKLIST -> !inBlacklist;
            case EXCLUSION -> inWhitelist && !inBlacklist;
            default -> true;
        };
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Offers are written only once they exist and are non-empty; otherwise the tag is omitted
        // and a reloaded dealer rolls a fresh stock.
        if (this.offers != null && !this.offers.isEmpty()) {
            // Registry-aware ops are needed because offers hold items and components that
            // reference registry entries.
            RegistryOps<Tag> registryOps = this.registryAccess().createSerializationContext(NbtOps.INSTANCE);
            MerchantOffers.CODEC.encodeStart(registryOps, this.offers)
                    .result().ifPresent(tag -> compound.put("Offers", tag));
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.contains("Offers", Tag.TAG_COMPOUND)) {
            RegistryOps<Tag> registryOps = this.registryAccess().createSerializationContext(NbtOps.INSTANCE);
            // If parsing fails the result is empty and the current offers stay as they were, which
            // on a fresh entity means null and thus regeneration later.
            MerchantOffers.CODEC.parse(registryOps, compound.get("Offers"))
                    .result().ifPresent(o -> this.offers = o);
        }
    }

    @Override
    public MerchantOffers getOffers() {
        if (this.offers == null) {
            this.offers = new MerchantOffers();

            this.offers.add(new MerchantOffer(
                    new ItemCost(Items.GOLD_INGOT, 8),
                    new ItemStack(JackpotItems.ROOT_OF_ALL_EVIL.get()),
                    5, 0, 0.0f
            ));

            ItemStack chipReward = new ItemStack(JackpotItems.CHIP.get(), 3);
            // The chip reward carries a color component value of 2 set directly on the stack.
            chipReward.set(JackpotDataComponents.CHIP_COLOR.get(), 2);
            this.offers.add(new MerchantOffer(
                    new ItemCost(JackpotItems.MARIJUANA.get(), 1),
                    chipReward,
                    16, 0, 0f
            ));

            // Shuffling the four ids and taking the first three gives three distinct contracts,
            // leaving one id out at random.
            List<Integer> contractIds = new ArrayList<>(List.of(0, 1, 2, 3));
            // The java.util.Random is seeded from the entity's own random source so the shuffle
            // follows that source.
            Collections.shuffle(contractIds, new Random(this.getRandom().nextLong()));

            for (int i = 0; i < 3 && i < contractIds.size(); i++) {
                ItemStack contractStack = new ItemStack(JackpotItems.CONTRACT.get());
                contractStack.set(JackpotDataComponents.CONTRACT_ID.get(), contractIds.get(i));

                this.offers.add(new MerchantOffer(
                        new ItemCost(Items.GOLD_INGOT, 6),
                        contractStack,
                        3, 0, 0f
                ));
            }

            // Weighted random pick of one enchantment for the book offer
            int totalWeight = ENCHANTMENT_WEIGHTS.values().stream().mapToInt(Integer::intValue).sum();
            // Picks a number in 0..14 and subtracts weights in map iteration order until it goes
            // negative; for example, 7 with a first entry of 5 leaves 2, and a next entry of 3
            // leaves -1 and selects that entry. Map.of has no fixed order, but each entry still
            // covers a share equal to its weight.
            int randomWeight = this.getRandom().nextInt(totalWeight);

            ResourceKey<Enchantment> selectedEnchantment = null;
            for (Map.Entry<ResourceKey<Enchantment>, Integer> entry : ENCHANTMENT_WEIGHTS.entrySet()) {
                randomWeight -= entry.getValue();
                if (randomWeight < 0) {
                    selectedEnchantment = entry.getKey();
                    break;
                }
            }

            if (selectedEnchantment != null) {
                // The book offer is skipped if the enchantment registry or the chosen key is
                // missing, so the stock can have one fewer trade.
                Registry<Enchantment> enchantmentRegistry = this.level().registryAccess().registry(Registries.ENCHANTMENT).orElse(null);
                if (enchantmentRegistry != null) {
                    Optional<Holder.Reference<Enchantment>> holderOpt = enchantmentRegistry.getHolder(selectedEnchantment);
                    if (holderOpt.isPresent()) {
                        Holder<Enchantment> holder = holderOpt.get();
                        int maxLevel = holder.value().getMaxLevel();

                        // Level is uniform from 1 to the enchantment's max level; with max level
                        // 3, nextInt(3) gives 0 to 2 and the level 1 to 3.
                        int randomLevel = maxLevel == 1 ? 1 : 1 + this.getRandom().nextInt(maxLevel);

                        ItemStack enchantedBook = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(holder, randomLevel));
                        // Price is 8 gold per level times a random 0.80 to 1.30 factor, truncated
                        // by the int cast; level 1 at 0.80 gives 6.4, so 6 gold, and level 3 at
                        // 1.30 gives 31.2, so 31 gold. This uses the entity's random field, as the
                        // local named random is declared later.
                        this.offers.add(new MerchantOffer(
                                new ItemCost(Items.GOLD_INGOT, (int)(8 * randomLevel * (random.nextIntBetweenInclusive(80, 130) * 0.01))),
                                enchantedBook, 1, 0, 0.0f
                        ));
                    }
                }
            }

            var preventEmpty = JackpotConfig.SERVER.preventEmptyPotions.get();
            // Potions with no effects, such as water, are kept unless preventEmptyPotions is on;
            // potions with effects are kept only when every one of their effects passes
            // isEffectAllowed.
            List<Holder.Reference<Potion>> allowedPotions = BuiltInRegistries.POTION.holders()
                    .filter(h -> {
                        boolean hasNoEffects = h.value().getEffects().isEmpty();
                        if (preventEmpty && hasNoEffects) return false;
                        return hasNoEffects || h.value().getEffects().stream().allMatch(e -> this.isEffectAllowed(e.getEffect()));
                    })
                    .toList();

            // If the filter removes every potion, a single water potion for 1 gold takes the place
            // of all three potion trades.
            if (allowedPotions.isEmpty()) {
                this.offers.add(new MerchantOffer(
                        new ItemCost(Items.GOLD_INGOT, 1),
                        PotionContents.createItemStack(Items.POTION, Potions.WATER),
                        9, 0, 0f
                ));
            } else {
                Holder.Reference<Potion> random = allowedPotions.get(this.getRandom().nextInt(allowedPotions.size()));
                // Potion price is 1 plus amplifier+1 for each effect, capped at 64; one effect at
                // amplifier 1 costs 1 + 2 = 3 gold.
                int cost = 1;

                for (MobEffectInstance effect : random.value().getEffects())
                    cost += (effect.getAmplifier() + 1);

                final int finalCost1 = Math.min(64, cost);
                this.offers.add(new MerchantOffer(
                        new ItemCost(Items.GOLD_INGOT, finalCost1),
                        PotionContents.createItemStack(Items.POTION, random),
                        9, 0, 0f
                ));

                // Prefers potions with an amplified effect for the second offer and falls back to
                // any allowed potion when none exist, so it can repeat the first pick.
                List<Holder.Reference<Potion>> strongPotions = allowedPotions.stream()
                        .filter(h -> h.value().getEffects().stream().anyMatch(e -> e.getAmplifier() > 0))
                        .toList();
                Holder.Reference<Potion> strong = strongPotions.isEmpty() ? allowedPotions.get(this.getRandom().nextInt(allowedPotions.size())) : strongPotions.get(this.getRandom().nextInt(strongPotions.size()));

                cost = 1;
                for (MobEffectInstance effect : strong.value().getEffects())
                    cost += (effect.getAmplifier() + 1);

                final int finalCost2 = Math.min(64, cost);
                this.offers.add(new MerchantOffer(
                        new ItemCost(Items.GOLD_INGOT, finalCost2),
                        PotionContents.createItemStack(Items.POTION, strong),
                        9, 0, 0f
                ));

                // Combined potion: base potion plus the effects of a second one
                Holder.Reference<Potion> pot1 = allowedPotions.get(this.getRandom().nextInt(allowedPotions.size()));
                Holder.Reference<Potion> pot2 = allowedPotions.get(this.getRandom().nextInt(allowedPotions.size()));

                cost = 1;
                for (MobEffectInstance effect : pot1.value().getEffects())
                    cost += (effect.getAmplifier() + 1);

                for (MobEffectInstance effect : pot2.value().getEffects())
                    cost += (effect.getAmplifier() + 1);

                final int finalCost3 = Math.min(64, cost);

                // The stack keeps pot1 as its base potion, and pot2's effects are added as custom
                // effects, so the result applies both sets of effects.
                ItemStack potion = PotionContents.createItemStack(Items.POTION, pot1);
                PotionContents contents = potion.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
                List<MobEffectInstance> combinedEffects = new ArrayList<>();

                // Existing custom effects are carried over first so replacing the component below
                // does not drop them.
                contents.customEffects().forEach(combinedEffects::add);
                for (MobEffectInstance effect : pot2.value().getEffects()) {
                    // Each effect is rebuilt with the same type, duration, amplifier and display
                    // flags rather than reusing pot2's instances.
                    combinedEffects.add(new MobEffectInstance(
                            effect.getEffect(), effect.getDuration(), effect.getAmplifier(),
                            effect.isAmbient(), effect.isVisible(), effect.showIcon()
                    ));
                }

                potion.set(DataComponents.POTION_CONTENTS,
                        new PotionContents(contents.potion(), contents.customColor(), combinedEffects));

                this.offers.add(new MerchantOffer(
                        new ItemCost(Items.GOLD_INGOT, finalCost3),
                        potion, 9, 0, 0f
                ));
            }
        }
        return this.offers;
    }

    @Override
    public void overrideOffers(@Nullable MerchantOffers offers) {
        // Passing null clears the stock, and the next getOffers() call then rolls a new one.
        this.offers = offers;
    }

    @Override
    public void notifyTrade(MerchantOffer merchantOffer) {
        merchantOffer.increaseUses();
        // Setting the ambient timer negative delays the next ambient sound so it does not overlap
        // the trade reply.
        this.ambientSoundTime = -this.getAmbientSoundInterval();
        this.playSound(JackpotSoundEvents.DEALER_ANSWER.value(), this.getSoundVolume(), this.getVoicePitch());
    }

    @Override
    public void notifyTradeUpdated(ItemStack itemStack) {}

    @Override
    public void die(DamageSource damageSource) {
        if (!CommonHooks.onLivingDeath(this, damageSource)) {
            if (!this.isRemoved() && !this.dead) {
                Entity entity = damageSource.getEntity();
                LivingEntity livingentity = this.getKillCredit();
                // Kill score goes to whoever has kill credit, which can differ from the direct
                // damage source entity.
                if (this.deathScore >= 0 && livingentity != null) {
                    livingentity.awardKillScore(this, this.deathScore, damageSource);
                }

                if (this.isSleeping()) {
                    this.stopSleeping();
                }

                // Named dealers log their death message on the server only.
                if (!this.level().isClientSide && this.hasCustomName()) {
                    LogUtils.getLogger().info("Named entity {} died: {}", this, this.getCombatTracker().getDeathMessage().getString());
                }

                this.dead = true;
                this.getCombatTracker().recheckStatus();
                if (this.level() instanceof ServerLevel serverlevel) {
                    // Loot and the death game event happen when there is no killing entity or when
                    // that entity's killedEntity returns true; the entity event is broadcast in
                    // either case.
                    if (entity == null || entity.killedEntity(serverlevel, this)) {
                        this.gameEvent(GameEvent.ENTITY_DIE);
                        this.dropAllDeathLoot(serverlevel, damageSource);
                        this.createWitherRose(livingentity);
                    }
                    this.level().broadcastEntityEvent(this, (byte)3);
                }
                // Discarding here removes the body immediately instead of leaving it for a death
                // animation.
                this.discard();
            }
        }
    }

    @Override
    public int getVillagerXp() {
        // Zero xp and no progress bar mean the trade screen shows no leveling for this merchant.
        return 0;
    }

    @Override
    public void overrideXp(int i) {}

    @Override
    public boolean showProgressBar() {
        return false;
    }

    @Override
    public SoundEvent getNotifyTradeSound() {
        // Returns no trade notification sound; notifyTrade() plays the dealer's answer sound
        // itself.
        return null;
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return super.getAmbientSound();
    }

    @Override
    protected @Nullable SoundEvent getHurtSound(DamageSource damageSource) {return JackpotSoundEvents.DEALER_HIT.value();}

    /**
     * Exposes the level's side flag, so callers can check client or server without going through
     * level().
     */
    public boolean isClientSide() {
        return this.level().isClientSide;
    }
}
