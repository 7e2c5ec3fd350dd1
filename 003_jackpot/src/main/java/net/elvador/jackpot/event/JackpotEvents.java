/*
 * Server-side gameplay hooks for the jackpot mod, registered on the NeoForge event bus. It ticks
 * one shared dealer spawner in the Overworld and Nether and adds gold-ore bonus drops. It also
 * resolves High Roller dice hits, completes pending container links for four machine blocks, runs
 * crossbow roulette and fires advancement triggers. It reworks block and mob drops for the Top
 * Streak and Reroll enchantments and records unopened chest loot tables. Each handler is static
 * and independent. They share only the spawner instance, the static PENDING_LINKS maps read and
 * cleared here, and the chest loot attachment that captureLootTable fills once per block entity.
 */
package net.elvador.jackpot.event;

import java.util.ArrayList;
import java.util.List;

import net.elvador.jackpot.block.entity.CardDeckBlockEntity;
import net.elvador.jackpot.block.entity.PlinkoBlockEntity;
import net.elvador.jackpot.block.entity.PoolTableBlockEntity;
import net.elvador.jackpot.block.entity.SlotMachineBlockEntity;
import net.elvador.jackpot.registry.JackpotAttachments;
import net.elvador.jackpot.registry.JackpotCriteriaTriggers;
import net.elvador.jackpot.registry.JackpotEnchantments;
import net.elvador.jackpot.registry.JackpotItems;
import net.elvador.jackpot.registry.JackpotMobEffects;
import net.elvador.jackpot.registry.JackpotParticles;
import net.elvador.jackpot.registry.JackpotSoundEvents;
import net.elvador.jackpot.world.DealerSpawner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.items.IItemHandler;

@EventBusSubscriber(modid = "jackpot")
public class JackpotEvents {
    /**
     * One spawner instance serves both dimensions, so any state it keeps between ticks is shared
     * by the Overworld and Nether calls.
     */
    private static final DealerSpawner DEALER_SPAWNER = new DealerSpawner();

    /**
     * Runs after each level's tick. Only the Overworld and Nether server levels call the spawner;
     * other dimensions and client levels never reach it.
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD) {
            DEALER_SPAWNER.tick(level);
        }
        // A level has one dimension, so at most one of these two branches runs for a given event.
        if (event.getLevel() instanceof ServerLevel netherLevel && netherLevel.dimension() == Level.NETHER) {
            DEALER_SPAWNER.tick(netherLevel);
        }
    }

    /**
     * Gives a rare bonus item when a player mines gold ore without Silk Touch. The bonus comes on
     * top of the block's normal drops.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        if (event.getLevel() instanceof ServerLevel level) {
            // Creative players get nothing, and so do breaks with a tool that would yield no
            // drops.
            if (player.isCreative() || !player.hasCorrectToolForDrops(state, level, pos)) return;

            // Any level of Silk Touch on the main-hand tool disables the bonus.
            boolean hasSilkTouch = false;
            for (Holder<Enchantment> ench : player.getMainHandItem().getEnchantments().keySet()) {
                if (ench.is(Enchantments.SILK_TOUCH)) {
                    hasSilkTouch = true;
                    break;
                }
            }
            if (hasSilkTouch) return;

            double dropChance = 0;
            // The specific ores are tested before the GOLD_ORES tag, because vanilla tags those
            // ores too. The tag branch only catches other tagged gold ores. A block that is
            // neither listed nor tagged leaves dropChance at 0 and rolls nothing.
            if (state.is(Blocks.GOLD_ORE) || state.is(Blocks.DEEPSLATE_GOLD_ORE)) {
                dropChance = 1.0D / 64.0D;
            } else if (state.is(Blocks.NETHER_GOLD_ORE)) {
                dropChance = 1.0D / 56.0D;
            } else if (state.is(BlockTags.GOLD_ORES)) {
                dropChance = 1.0D / 76.0D;
            }

            // Example: breaking deepslate gold ore gives a 1/64 (about 1.56%) chance per block.
            // The item pops out at the broken block's position.
            if (dropChance > 0 && level.random.nextDouble() < dropChance) {
                ItemStack drop = new ItemStack(JackpotItems.ROOT_OF_ALL_EVIL.get());
                Block.popResource(level, pos, drop);
            }
        }
    }

    /**
     * Applies the High Roller effect as a six-sided die on each hit its holder deals. A 1 cancels
     * the damage, a 6 doubles it with poker-chip particles and a sound, and 2 to 5 leave it
     * unchanged. getSource().getEntity() is the entity responsible for the damage, so a shooter's
     * projectile hits also roll.
     */
    @SubscribeEvent
    public static void HighRollerHit(LivingIncomingDamageEvent event) {
        Entity attacker = event.getSource().getEntity();
        LivingEntity target = event.getEntity();

        if (attacker instanceof LivingEntity living) {
            // Only the effect's presence matters; its amplifier is not consulted.
            MobEffectInstance effect = living.getEffect(JackpotMobEffects.HIGH_ROLLER);
            if (effect != null) {
                float damage = event.getAmount();
                // nextIntBetweenInclusive(1, 6) gives each face a 1/6 chance.
                int roll = living.getRandom().nextIntBetweenInclusive(1, 6);

                switch (roll) {
                    case 1:
                        event.setAmount(0);
                        break;
                    case 6:
                        // damage was read before the switch, so the amount doubled already
                        // includes changes made by listeners that ran earlier.
                        event.setAmount(damage * 2);
                        
                        if (living.level() instanceof ServerLevel serverLevel) {
                            SimpleParticleType[] chips = {
                                JackpotParticles.BLUE_CHIP.get(),
                                JackpotParticles.GREEN_CHIP.get(),
                                JackpotParticles.RED_CHIP.get(),
                                JackpotParticles.YELLOW_CHIP.get()
                            };
                            // Particles start at the target's vertical middle: feet Y plus half
                            // the bounding-box height.
                            double y = target.getY() + (target.getBbHeight() / 2.0);
                            
                            // Half the damage from before doubling, held between 1 and 10.
                            double clampedDamage = Math.clamp(damage / 2.0f, 1.0f, 10.0f);
                            // The cast binds to clampedDamage before the multiply, so the fraction
                            // is dropped first. Damage 7 gives 3.5, truncated to 3, for 30 chips.
                            // Damage 1 clamps up to 1 for 10 chips. Anything from 20 upward clamps
                            // to 10 for 100 chips.
                            int spawnCount = (int) clampedDamage * 10;
                            
                            for (int i = 0; i < spawnCount; i++) {
                                SimpleParticleType chosen = chips[serverLevel.random.nextInt(chips.length)];
                                double dx = (serverLevel.random.nextDouble() - 0.5) * 0.3;
                                double dy = (serverLevel.random.nextDouble() * 0.5) + 0.1;
                                double dz = (serverLevel.random.nextDouble() - 0.5) * 0.3;
                                
                                // With a count of 0, sendParticles treats dx, dy, dz as the motion
                                // of a single particle scaled by the speed 1.0. Each chip
                                // therefore flies slightly sideways and upward instead of spawning
                                // in a random box.
                                serverLevel.sendParticles(chosen, target.getX(), y, target.getZ(), 0, dx, dy, dz, 1.0);
                            }
                            serverLevel.playSound(null, target.blockPosition(), 
                                JackpotSoundEvents.HIGH_ROLLER_POKER_CHIPS.value(), 
                                SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                        break;
                    default:
                        break;
                }

                // Advancement triggers go only to player attackers. They run after the switch, so
                // they see the final amount.
                if (attacker instanceof ServerPlayer serverPlayer) {
                    if (roll == 1 || roll == 6) {
                        JackpotCriteriaTriggers.ROLL_FOR_DAMAGE.get().trigger(serverPlayer);
                    }
                    // Compares the already doubled amount with the target's current health.
                    // Example: a 5-damage hit doubled to 10 against a target with 8 health counts.
                    // A 6 whose doubled amount is still below the target's health does not.
                    if (roll == 6 && event.getAmount() >= event.getEntity().getHealth()) {
                        JackpotCriteriaTriggers.NAT_20.get().trigger(serverPlayer);
                        SimpleParticleType[] chips = {
                            JackpotParticles.BLUE_CHIP.get(),
                            JackpotParticles.GREEN_CHIP.get(),
                            JackpotParticles.RED_CHIP.get(),
                            JackpotParticles.YELLOW_CHIP.get()
                        };
                        double y = target.getY() + (target.getBbHeight() / 2.0);
                        
                        if (living.level() instanceof ServerLevel serverLevel) {
                            // Fifteen extra chips on top of the burst above, for the finishing
                            // blow.
                            for (int i = 0; i < 15; i++) {
                                SimpleParticleType chosen = chips[serverLevel.random.nextInt(chips.length)];
                                double dx = (serverLevel.random.nextDouble() - 0.5) * 0.3;
                                double dy = (serverLevel.random.nextDouble() * 0.5) + 0.1;
                                double dz = (serverLevel.random.nextDouble() - 0.5) * 0.3;
                                
                                serverLevel.sendParticles(chosen, target.getX(), y, target.getZ(), 0, dx, dy, dz, 1.0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishes a link started from a slot machine, plinko board, pool table or card deck. On the
     * server, the next block the player right-clicks is checked. If that block exposes an item
     * handler, its position is stored as the machine's linked container.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (!event.getLevel().isClientSide()) {
            boolean handledLink = false;

            // PENDING_LINKS maps a player UUID to the machine awaiting a target. Each of the four
            // maps is checked separately, so one click can resolve several pending links at once.
            if (SlotMachineBlockEntity.PENDING_LINKS.containsKey(player.getUUID())) {
                BlockPos machinePos = SlotMachineBlockEntity.PENDING_LINKS.get(player.getUUID());
                BlockPos clickedPos = event.getPos();
                // The target must be within 32 blocks. distSqr compares squared distances, so the
                // bound is 1024: a container 20 blocks away along one axis (400) passes, and one
                // 33 away (1089) does not.
                if (machinePos.distSqr(clickedPos) <= 32 * 32) {
                    // The item-handler capability on the clicked face is the container test. Any
                    // block supplying one is accepted, not only chests.
                    IItemHandler handler = event.getLevel().getCapability(
                            Capabilities.ItemHandler.BLOCK, clickedPos,
                            event.getLevel().getBlockState(clickedPos), event.getLevel().getBlockEntity(clickedPos),
                            event.getFace());
                    if (handler != null) {
                        // The machine's block entity is looked up again at its saved position. If
                        // it was broken or replaced, no link is set and no message is shown.
                        if (event.getLevel().getBlockEntity(
                                machinePos) instanceof SlotMachineBlockEntity smbe) {
                            smbe.setLinkedContainerPos(clickedPos);
                            player.displayClientMessage(Component.literal("Slot Machine linked successfully!"), true);
                        }
                    } else {
                        // A target that is not a container clears any previous link. A target that
                        // is too far leaves the existing link untouched.
                        player.displayClientMessage(Component.literal("Invalid container."), true);
                        if (event.getLevel().getBlockEntity(
                                machinePos) instanceof SlotMachineBlockEntity smbe) {
                            smbe.setLinkedContainerPos(null);
                        }
                    }
                } else {
                    player.displayClientMessage(Component.literal("Too far away!"), true);
                }
                // The pending entry is removed whatever the outcome, so each link request is used
                // up by one server-side right-click.
                SlotMachineBlockEntity.PENDING_LINKS.remove(player.getUUID());
                handledLink = true;
            }

            if (PlinkoBlockEntity.PENDING_LINKS.containsKey(player.getUUID())) {
                BlockPos machinePos = PlinkoBlockEntity.PENDING_LINKS.get(player.getUUID());
                BlockPos clickedPos = event.getPos();
                if (machinePos.distSqr(clickedPos) <= 32 * 32) {
                    IItemHandler handler = event.getLevel().getCapability(
                            Capabilities.ItemHandler.BLOCK, clickedPos,
                            event.getLevel().getBlockState(clickedPos), event.getLevel().getBlockEntity(clickedPos),
                            event.getFace());
                    if (handler != null) {
                        if (event.getLevel().getBlockEntity(
                                machinePos) instanceof PlinkoBlockEntity pbe) {
                            pbe.setLinkedContainerPos(clickedPos);
                            player.displayClientMessage(
                                    Component.literal("Plinko Board linked successfully!"), true);
                        }
                    } else {
                        player.displayClientMessage(Component.literal("Invalid container."), true);
                        if (event.getLevel().getBlockEntity(
                                machinePos) instanceof PlinkoBlockEntity pbe) {
                            pbe.setLinkedContainerPos(null);
                        }
                    }
                } else {
                    player.displayClientMessage(Component.literal("Too far away!"), true);
                }
                PlinkoBlockEntity.PENDING_LINKS.remove(player.getUUID());
                handledLink = true;
            }

            if (PoolTableBlockEntity.PENDING_LINKS.containsKey(player.getUUID())) {
                BlockPos machinePos = PoolTableBlockEntity.PENDING_LINKS.get(player.getUUID());
                BlockPos clickedPos = event.getPos();
                if (machinePos.distSqr(clickedPos) <= 32 * 32) {
                    IItemHandler handler = event.getLevel().getCapability(
                            Capabilities.ItemHandler.BLOCK, clickedPos,
                            event.getLevel().getBlockState(clickedPos), event.getLevel().getBlockEntity(clickedPos),
                            event.getFace());
                    if (handler != null) {
                        if (event.getLevel().getBlockEntity(
                                machinePos) instanceof PoolTableBlockEntity pbe) {
                            pbe.setLinkedContainerPos(clickedPos);
                            player.displayClientMessage(Component.literal("Pool Table linked successfully!"),
                                    true);
                        }
                    } else {
                        player.displayClientMessage(Component.literal("Invalid container."), true);
                        if (event.getLevel().getBlockEntity(
                                machinePos) instanceof PoolTableBlockEntity pbe) {
                            pbe.setLinkedContainerPos(null);
                        }
                    }
                } else {
                    player.displayClientMessage(Component.literal("Too far away!"), true);
                }
                PoolTableBlockEntity.PENDING_LINKS.remove(player.getUUID());
                handledLink = true;
            }

            if (CardDeckBlockEntity.PENDING_LINKS.containsKey(player.getUUID())) {
                BlockPos machinePos = CardDeckBlockEntity.PENDING_LINKS.get(player.getUUID());
                BlockPos clickedPos = event.getPos();
                if (machinePos.distSqr(clickedPos) <= 32 * 32) {
                    IItemHandler handler = event.getLevel().getCapability(
                            Capabilities.ItemHandler.BLOCK, clickedPos,
                            event.getLevel().getBlockState(clickedPos), event.getLevel().getBlockEntity(clickedPos),
                            event.getFace());
                    if (handler != null) {
                        if (event.getLevel().getBlockEntity(
                                machinePos) instanceof CardDeckBlockEntity pbe) {
                            pbe.setLinkedContainerPos(clickedPos);
                            player.displayClientMessage(Component.literal("Card Deck linked successfully!"),
                                    true);
                        }
                    } else {
                        player.displayClientMessage(Component.literal("Invalid container."), true);
                        if (event.getLevel().getBlockEntity(
                                machinePos) instanceof CardDeckBlockEntity pbe) {
                            pbe.setLinkedContainerPos(null);
                        }
                    }
                } else {
                    player.displayClientMessage(Component.literal("Too far away!"), true);
                }
                CardDeckBlockEntity.PENDING_LINKS.remove(player.getUUID());
                handledLink = true;
            }

            // Canceling stops the clicked block's normal use, so choosing a chest as the target
            // does not also open it.
            if (handledLink) {
                event.setCanceled(true);
            }
        }
    }

    // =========================================================================
    // Crossbow Roulette Logic
    // =========================================================================
    @SubscribeEvent
    public static void onCrossbowShoot(PlayerInteractEvent.RightClickItem event) {
        // Handles crossbow use. It acts only when the crossbow is loaded and carries Misfire or
        // Roulette; a 1-in-6 server roll then decides whether the shot happens.
        ItemStack stack = event.getItemStack();

        // An unloaded crossbow is being charged by this use, so it is left to vanilla.
        if (stack.is(Items.CROSSBOW) && stack.has(DataComponents.CHARGED_PROJECTILES) && !stack.get(DataComponents.CHARGED_PROJECTILES).isEmpty()) {
            
            // The enchantments are data-driven, so their holders are looked up in the level's
            // registry. If either key is absent, the matching flag stays false.
            var registry = event.getLevel().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
            var misfireHolder = registry.getHolder(JackpotEnchantments.MISFIRE);
            var rouletteHolder = registry.getHolder(JackpotEnchantments.ROULETTE);
            boolean hasMisfire = misfireHolder.isPresent() && stack.getEnchantments().getLevel(misfireHolder.get()) > 0;
            boolean hasRoulette = rouletteHolder.isPresent() && stack.getEnchantments().getLevel(rouletteHolder.get()) > 0;

            if (hasMisfire || hasRoulette) {
                // On the client willFire is always false, so the client takes the cancel path
                // below and reports success. What really happens is decided by the server.
                boolean willFire = !event.getLevel().isClientSide && event.getLevel().random.nextInt(6) == 0; // the server's roll
                
                // hasHarming is set when the first loaded projectile carries Instant Damage at
                // amplifier 1 or more, which is Harming II or stronger. The effect can come from
                // its potion or from its custom effects.
                boolean hasHarming = false;
                var projectiles = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
                if (!projectiles.isEmpty()) {
                    ItemStack loadedArrow = projectiles.getItems().get(0);
                    var contents = loadedArrow.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
                    if (contents.potion().isPresent() && contents.potion().get().value().getEffects().stream().anyMatch(e -> e.getEffect().equals(MobEffects.HARM) && e.getAmplifier() >= 1)) {
                        hasHarming = true;
                    }
                    if (contents.customEffects().stream().anyMatch(e -> e.getEffect().equals(MobEffects.HARM) && e.getAmplifier() >= 1)) {
                        hasHarming = true;
                    }
                }

                // A click trigger fires for each pull that does not fire, and a bang trigger for
                // each pull that does. High Stakes Gamble fires whenever a Roulette crossbow is
                // pulled with a Harming II arrow, whether or not it fires.
                if (!event.getLevel().isClientSide && event.getEntity() instanceof ServerPlayer serverPlayer) {
                    if (!willFire) {
                        JackpotCriteriaTriggers.ROULETTE_CLICK.get().trigger(serverPlayer);
                    } else {
                         JackpotCriteriaTriggers.ROULETTE_BANG.get().trigger(serverPlayer);
                    }
                    if (hasRoulette && hasHarming) {
                        JackpotCriteriaTriggers.HIGH_STAKES_GAMBLE.get().trigger(serverPlayer);
                    }
                }

                // With Misfire or Roulette, five pulls in six end here. The shot is replaced by a
                // dispenser-fail click at raised pitch.
                if (!willFire) { // MISFIRE
                    if (!event.getLevel().isClientSide) {
                        event.getLevel().playSound(null, event.getEntity().blockPosition(), SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 1.0F, 2.0F);
                        
                        // Eject arrows
                        if (!projectiles.isEmpty()) {
                            // Each real projectile is copied into the player's inventory, or
                            // dropped at the player if the inventory is full. After that the
                            // crossbow is unloaded.
                            for (ItemStack projectile : projectiles.getItems()) {
                                if (projectile.has(DataComponents.INTANGIBLE_PROJECTILE)) continue; // multishot's copies
                                ItemStack toGive = projectile.copy();
                                if (!event.getEntity().getInventory().add(toGive)) {
                                    event.getEntity().drop(toGive, false);
                                }
                            }
                            stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
                        }
                    }
                    // Canceling with SUCCESS stops the vanilla shot while still treating the use
                    // as successful.
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                } else if (hasRoulette) { // BANG -> Roulette Activates!
                    if (!event.getLevel().isClientSide) {
                        // Apply the loaded arrow's effects to the shooter
                        if (!projectiles.isEmpty()) {
                            // Only the first projectile's effects are used, even when several are
                            // loaded.
                            ItemStack loadedArrow = projectiles.getItems().get(0);
                            var contents = loadedArrow.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
                            
                            if (contents.potion().isPresent()) {
                                for (MobEffectInstance effect : contents.potion().get().value().getEffects()) {
                                    // Each effect keeps its type and its ambient and visible flags
                                    // but lasts an eighth as long, at least 1 tick: 1800 ticks
                                    // become 225. Instant Damage gains one amplifier level, so a
                                    // Harming II arrow hits the shooter as Harming III.
                                    int amp = effect.getAmplifier();
                                    if (effect.getEffect().equals(MobEffects.HARM)) amp += 1;
                                    event.getEntity().addEffect(new MobEffectInstance(effect.getEffect(), Math.max(effect.getDuration() / 8, 1), amp, effect.isAmbient(), effect.isVisible()));
                                }
                            }
                            // Custom effects get the same scaling, after the potion's own effects.
                            for (MobEffectInstance effect : contents.customEffects()) {
                                int amp = effect.getAmplifier();
                                if (effect.getEffect().equals(MobEffects.HARM)) amp += 1;
                                event.getEntity().addEffect(new MobEffectInstance(effect.getEffect(), Math.max(effect.getDuration() / 8, 1), amp, effect.isAmbient(), effect.isVisible()));
                            }
                        }
                        
                        // Reset crossbow
                        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
                        event.getLevel().playSound(null, event.getEntity().blockPosition(), SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 1.0F, 1.0F);
                        // A flat 8 generic damage, four hearts, comes on top of any effects
                        // applied above.
                        event.getEntity().hurt(event.getLevel().damageSources().generic(), 8.0F);
                    }
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                }
            }
        }
    }

    /**
     * Fires WE_MUST_HAVE_MORE when a player crafts stogies and their crafted stat for that item is
     * 500 or more. It fires again on every later stogie craft past that count.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!event.getEntity().level().isClientSide && event.getEntity() instanceof ServerPlayer serverPlayer) {
            if (event.getCrafting().is(JackpotItems.STOGIE.get())) {
                int totalCrafts = serverPlayer.getStats().getValue(Stats.ITEM_CRAFTED.get(JackpotItems.STOGIE.get()));
                
                if (totalCrafts >= 500) {
                    JackpotCriteriaTriggers.WE_MUST_HAVE_MORE.get().trigger(serverPlayer);
                }
            }
        }
    }

    /**
     * Top Streak procs with a chance of 10% per enchantment level. On 70% of procs, a second roll
     * of the block's drops is added, without the block's own item, and the tool loses one
     * durability. The other 30% of procs cancel the event.
     */
    @SubscribeEvent
    public static void onBlockDropsTopStreak(BlockDropsEvent event) {
        ServerLevel level = event.getLevel();
        if (!(event.getBreaker() instanceof Player player)) return;
        
        ItemStack tool = player.getMainHandItem();
        if (tool.isEmpty() || event.getDrops().isEmpty()) return;
        
        var registryAccess = level.registryAccess();
        // The enchantment lives in the dynamic registry. If the registry or the key is missing,
        // the handler does nothing.
        var registryOpt = registryAccess.registry(Registries.ENCHANTMENT);
        if (registryOpt.isEmpty()) return;
        
        Registry<Enchantment> enchantmentRegistry = registryOpt.get();
        Holder.Reference<Enchantment> topStreakHolder = enchantmentRegistry.getHolder(JackpotEnchantments.TOP_STREAK).orElse(null);
        if (topStreakHolder == null) return;

        int topStreakLevel = tool.getEnchantmentLevel(topStreakHolder);
        if (topStreakLevel <= 0) return;

        // Example: Top Streak III gives 0.30, so a nextFloat above 0.30 returns early and 30% of
        // breaks go on. At level 10 or more every break goes on.
        float procChance = 0.10f * topStreakLevel;
        if (level.random.nextFloat() > procChance) return;

        float triggerChance = level.random.nextFloat();
        if (triggerChance <= 0.7f) {
            // A fresh roll of the block's loot with the same tool, so tool enchantments such as
            // Fortune apply again.
            var newDrops = Block.getDrops(event.getState(), level, event.getPos(), level.getBlockEntity(event.getPos()), player, tool);
            
            Item originalBlockItem = event.getState().getBlock().asItem();
            for (var stack : newDrops) {
                // Skipping the block's own item keeps the bonus from duplicating the block itself.
                // An ore's other drops are added again, but the ore block item is not.
                if (stack.getItem() != originalBlockItem && !stack.isEmpty()) {
                    // New entities sit at the block's centre with the standard pickup delay.
                    var itemEntity = new ItemEntity(level, event.getPos().getX() + 0.5, event.getPos().getY() + 0.5, event.getPos().getZ() + 0.5, stack);
                    itemEntity.setDefaultPickUpDelay();
                    event.getDrops().add(itemEntity);
                }
            }
            
            // Each bonus roll costs one durability point on the main-hand tool.
            tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        } else {
            // A proc that misses the 70% branch cancels the drops event instead of adding
            // anything.
            event.setCanceled(true);
        }
    }

    /**
     * Combines two drop lists into new copies, keeping one stack per item. Stacks merge when they
     * match in item and components, or, for block items, in item alone. A match takes the larger
     * count, not the sum, so rerolling keeps the best roll: old 2 coal and new 3 coal give 3,
     * while 4 and 1 give 4. Duplicates within one list merge the same way, and empty stacks are
     * skipped.
     */
    private static List<ItemStack> mergeLoot(List<ItemStack> oldDrops, List<ItemStack> newDrops) {
        List<ItemStack> result = new ArrayList<>();
        List<ItemStack> combined = new ArrayList<>();
        combined.addAll(oldDrops);
        combined.addAll(newDrops);

        for (ItemStack stack : combined) {
            if (stack.isEmpty()) continue;

            boolean merged = false;
            for (ItemStack existing : result) {
                boolean sameComponents = ItemStack.isSameItemSameComponents(stack, existing);
                boolean sameBlockItem = stack.getItem() instanceof BlockItem && stack.is(existing.getItem());
                
                if (sameComponents || sameBlockItem) {
                    // existing is a copy made when it entered result, so raising its count leaves
                    // both input lists unchanged.
                    existing.setCount(Math.max(existing.getCount(), stack.getCount()));
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                result.add(stack.copy());
            }
        }
        return result;
    }

    /**
     * Reroll on the breaker's chestplate rolls the block's drops once more per enchantment level.
     * The event's drops are replaced by the per-item best of all rolls.
     */
    @SubscribeEvent
    public static void onBlockDropsReroll(BlockDropsEvent event) {
        ServerLevel level = event.getLevel();
        if (!(event.getBreaker() instanceof Player player)) return;
        
        ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chestplate.isEmpty()) return;

        if (event.getDrops().isEmpty()) return;

        var registryAccess = level.registryAccess();
        var registryOpt = registryAccess.registry(Registries.ENCHANTMENT);
        if (registryOpt.isEmpty()) return;
        
        Registry<Enchantment> enchantmentRegistry = registryOpt.get();
        Holder.Reference<Enchantment> rerollHolder = enchantmentRegistry.getHolder(JackpotEnchantments.REROLL).orElse(null);
        if (rerollHolder == null) return;

        int rerollLevel = chestplate.getEnchantmentLevel(rerollHolder);
        if (rerollLevel <= 0) return;

        // Starts from copies of the drops already in the event, including any that earlier
        // listeners added.
        List<ItemStack> mergedDrops = new ArrayList<>();
        for (ItemEntity itemEntity : event.getDrops()) {
            mergedDrops.add(itemEntity.getItem().copy());
        }

        for (int i = 0; i < rerollLevel; i++) {
            // Each reroll uses the main-hand item, so tool enchantments still shape the extra
            // rolls.
            List<ItemStack> newRolledDrops = Block.getDrops(event.getState(), level, event.getPos(), level.getBlockEntity(event.getPos()), player, player.getMainHandItem());
            mergedDrops = mergeLoot(mergedDrops, newRolledDrops);
        }

        // The old entities are discarded, and new ones are built from the merged list at the block
        // centre.
        event.getDrops().clear();
        for (ItemStack stack : mergedDrops) {
            if (!stack.isEmpty()) {
                var itemEntity = new ItemEntity(level, event.getPos().getX() + 0.5, event.getPos().getY() + 0.5, event.getPos().getZ() + 0.5, stack);
                itemEntity.setDefaultPickUpDelay();
                event.getDrops().add(itemEntity);
            }
        }
    }

    /**
     * Reroll for mob kills: when the killing player's chestplate has Reroll, the mob's loot table
     * is rolled once more per level. Equipment-like drops stay as they were.
     */
    @SubscribeEvent
    public static void onLivingDropsReroll(LivingDropsEvent event) {
        // Only kills credited to a player and only Mob victims qualify. Players and other living
        // entities that are not Mobs are skipped.
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chestplate.isEmpty()) return;

        var registryAccess = level.registryAccess();
        var registryOpt = registryAccess.registry(Registries.ENCHANTMENT);
        if (registryOpt.isEmpty()) return;
        
        Registry<Enchantment> enchantmentRegistry = registryOpt.get();
        Holder.Reference<Enchantment> rerollHolder = enchantmentRegistry.getHolder(JackpotEnchantments.REROLL).orElse(null);
        if (rerollHolder == null) return;

        int rerollLevel = chestplate.getEnchantmentLevel(rerollHolder);
        if (rerollLevel <= 0) return;

        List<ItemEntity> equipmentDrops = new ArrayList<>();
        List<ItemStack> mergedDrops = new ArrayList<>();
        
        for (ItemEntity itemEntity : event.getDrops()) {
            // Anything damageable, and any armor, keeps its original entity and is never merged or
            // rerolled.
            if (itemEntity.getItem().isDamageableItem() || itemEntity.getItem().getItem() instanceof ArmorItem) {
                equipmentDrops.add(itemEntity);
            } else {
                mergedDrops.add(itemEntity.getItem().copy());
            }
        }

        ResourceKey<LootTable> lootTableKey = mob.getLootTable();
        // The loot table is fetched from the server's reloadable registries by the mob's key.
        LootTable lootTable = level.getServer().reloadableRegistries().getLootTable(lootTableKey);

        // These parameters describe a player kill: killer entities, damage source, last damaging
        // player and the player's luck. Killed-by-player conditions and luck bonuses therefore
        // apply to the rerolls.
        LootParams.Builder builder = new LootParams.Builder(level)
            .withParameter(LootContextParams.THIS_ENTITY, mob)
            .withParameter(LootContextParams.ORIGIN, mob.position())
            .withParameter(LootContextParams.DAMAGE_SOURCE, event.getSource())
            .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, event.getSource().getEntity())
            .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, event.getSource().getDirectEntity())
            .withParameter(LootContextParams.LAST_DAMAGE_PLAYER, player)
            .withLuck(player.getLuck());

        LootParams lootParams = builder.create(LootContextParamSets.ENTITY);
        
        // Example: Reroll II rolls the table twice. If the kill dropped 1 bone and the rolls give
        // 3 and then 0, the merged result is 3 bones.
        for (int i = 0; i < rerollLevel; i++) {
            List<ItemStack> newRolledDrops = lootTable.getRandomItems(lootParams);
            mergedDrops = mergeLoot(mergedDrops, newRolledDrops);
        }

        event.getDrops().clear();
        // Equipment entities are put back as the same objects.
        event.getDrops().addAll(equipmentDrops);
        
        for (ItemStack stack : mergedDrops) {
            if (!stack.isEmpty()) {
                // Merged stacks spawn at the mob's position.
                var itemEntity = new ItemEntity(level, mob.getX(), mob.getY(), mob.getZ(), stack);
                itemEntity.setDefaultPickUpDelay();
                event.getDrops().add(itemEntity);
            }
        }
    }

    /**
     * On a server-side right-click of a container that still has a pending loot table, records
     * data in the CHEST_LOOT_DATA attachment. It stores the table, zeroed reroll counters and a
     * snapshot of the contents.
     */
    @SubscribeEvent
    public static void captureLootTable(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getLevel().isClientSide()) {
            BlockEntity be = event.getLevel().getBlockEntity(event.getPos());
            if (be instanceof RandomizableContainerBlockEntity container) {
                // saveCustomOnly serializes the block entity's own data, where a pending loot
                // table appears as a LootTable string. Once the loot has been generated the key is
                // absent, so nothing is recorded.
                CompoundTag beTag = be.saveCustomOnly(event.getLevel().registryAccess());
                if (beTag.contains("LootTable", Tag.TAG_STRING)) {
                    String lootTableStr = beTag.getString("LootTable");
                    CompoundTag data = be.getData(JackpotAttachments.CHEST_LOOT_DATA);
                    
                    // Written only once: later clicks find SavedLootTable and change nothing.
                    if (!data.contains("SavedLootTable")) {
                        data.putString("SavedLootTable", lootTableStr);
                        data.putInt("Rerolls", 0);
                        data.putInt("MulliganRerolls", 0);
                        
                        // Snapshot the original items
                        container.isEmpty();
                        ListTag itemsTag = new ListTag();
                        // Only non-empty slots are saved, so the snapshot does not keep slot
                        // positions.
                        for (int i = 0; i < container.getContainerSize(); i++) {
                            ItemStack stack = container.getItem(i);
                            if (!stack.isEmpty()) {
                                itemsTag.add(stack.saveOptional(event.getLevel().registryAccess()));
                            }
                        }
                        data.put("OriginalItems", itemsTag);
                        
                        be.setData(JackpotAttachments.CHEST_LOOT_DATA, data);
                        // setChanged marks the block entity as modified so the updated attachment
                        // is saved.
                        be.setChanged();
                    }
                }
            }
        }
    }
}
