/*
 * Simulates one plant growing in a tray block on the server. A static tick runs once per game
 * tick. It refreshes a cached ventilation flag every 100 ticks and feeds seeds, water buckets,
 * nutrient solution and pH balancer from a five-slot inventory. With a plant present, it also runs
 * a growth cycle every 100 ticks that drains water and nutrients, drifts pH, and either adds
 * growth progress or cuts health. The simulation fields reach the menu through dataAccess, are
 * written to NBT and go to clients in the update tag, while syncPlantBlocks mirrors growthStage
 * into crop blocks above the tray and resetPlant clears them on harvest, death or removal.
 */
package net.elvador.jackpot.block.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.elvador.jackpot.block.GrowLightBlock;
import net.elvador.jackpot.block.HydroponicTrayBlock;
import net.elvador.jackpot.block.MarijuanaCropBlock;
import net.elvador.jackpot.gui.menu.HydroponicTrayMenu;
import net.elvador.jackpot.registry.JackpotBlockEntities;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.elvador.jackpot.registry.JackpotItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.jetbrains.annotations.Nullable;

public class HydroponicTrayBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {

    /**
     * Highest growth stage: stage advances stop here, and harvest yields nothing until growthStage
     * equals it.
     */
    public static final int MAX_STAGE = 7;

    // ── Tick interval (ticks between each growth cycle check) ────────────────
    private static final int TICK_INTERVAL = 100;               // 5 seconds

    // ── Growth tuning ────────────────────────────────────────────────────────
    private static final int GROWTH_PER_STAGE         = 200;    // points needed per stage
    /**
     * With one growth cycle per 100 ticks, each level falls by one every 5 seconds, so water at 70
     * needs 30 cycles to reach the lower bound of 40.
     */
    private static final int WATER_DEPLETE_RATE       = 1;      // lost per growth cycle
    private static final int NUTRIENT_DEPLETE_RATE    = 1;      // lost per growth cycle

    /**
     * Tick refills water only while waterLevel + 35 stays at or below WATER_OPTIMAL_MAX, that is
     * at 40 or less, so a refill from 40 lands exactly on 75.
     */
    private static final int WATER_OPTIMAL_MIN        = 40;
    private static final int WATER_OPTIMAL_MAX        = 75;
    /**
     * evaluateConditions accepts water up to this value rather than WATER_OPTIMAL_MAX, so levels
     * 76 to 85 still count as good; only above 85 does applyStress take 4 health.
     */
    private static final int WATER_OVERFLOW           = 85;     // above this → health drops

    /**
     * Inclusive band used by evaluateConditions and applyStress; driftPh clamps to the wider
     * 45..75, so random drift can push pH out of it.
     */
    private static final int PH_OPTIMAL_MIN           = 55;     // × 0.1 = 5.5
    private static final int PH_OPTIMAL_MAX           = 65;     // × 0.1 = 6.5

    /**
     * Inclusive bounds on the biome base temperature read by hasValidTemperature.
     */
    private static final float TEMP_MIN               = 0.35F;
    private static final float TEMP_MAX               = 1.15F;

    // ── Simulation state ─────────────────────────────────────────────────────
    private boolean hasPlant      = false;
    /**
     * Ranges from 0 to MAX_STAGE and is copied into the crop blocks' AGE by syncPlantBlocks.
     */
    private int     growthStage   = 0;

    /**
     * Grows by 5 per good cycle, so 40 good cycles (4000 ticks, 200 seconds) advance one stage.
     */
    private int     growthProgress = 0;  // 0–199, accumulates each cycle
    private int     waterLevel     = 0;  // 0–100
    private int     nutrientLevel  = 0;  // 0–100
    private int     phLevel        = 60; // 0–100 (corresponds ×0.1 pH → 6.0 default)
    /**
     * Lowered by applyStress; growth needs it above 30, harvest yield depends on it, and the plant
     * is killed when it reaches 0.
     */
    private int     health         = 100;

    // Ticks since the last growth cycle
    private int tickCounter = 0;
    /**
     * Cached result of checkWorkingVentilation, refreshed every 100 ticks and in onLoad; it is not
     * written to NBT, which is why onLoad recomputes it.
     */
    private boolean isVentilated = true;
    /**
     * Kept apart from tickCounter so ventilation is rechecked even while the tray has no plant.
     */
    private int ventTickCounter = 0;

    // ── Inventory ────────────────────────────────────────────────────────────
    // 0 = seed,  1 = water bucket,  2 = nutrient solution,  3 = pH balancer,  4 = bucket output
    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);

    /**
     * Top face exposes only the seed slot.
     */
    private static final int[] SLOTS_TOP    = {0};
    /**
     * Bottom face exposes only the output slot, the one slot canTakeItemThroughFace lets out.
     */
    private static final int[] SLOTS_BOTTOM = {4};
    private static final int[] SLOTS_SIDES  = {1, 2, 3};    // inputs accessible from sides

    // ── ContainerData (10 ints: hasPlant, growthStage, growthProgress,
    //    waterLevel, nutrientLevel, phLevel, health, grow light, temperature, ventilation)
    protected final ContainerData dataAccess = new ContainerData() {
        // Indices 0 to 6 read stored fields; 7 and 8 query the world on every read, while 9
        // returns the cached ventilation flag.
        public int get(int i) {
            return switch (i) {
                case 0 -> hasPlant      ? 1 : 0;
                case 1 -> growthStage;
                case 2 -> growthProgress;
                case 3 -> waterLevel;
                case 4 -> nutrientLevel;
                case 5 -> phLevel;
                case 6 -> health;
                case 7 -> (level != null && hasGrowLight(level, getBlockPos()))    ? 1 : 0;
                case 8 -> (level != null && hasValidTemperature(level, getBlockPos())) ? 1 : 0;
                case 9 -> hasWorkingVentilation() ? 1 : 0;
                default -> 0;
            };
        }
        // Writes go straight into the simulation fields with no range checks.
        public void set(int i, int value) {
            switch (i) {
                case 0 -> hasPlant      = value != 0;
                case 1 -> growthStage   = value;
                case 2 -> growthProgress = value;
                case 3 -> waterLevel    = value;
                case 4 -> nutrientLevel = value;
                case 5 -> phLevel       = value;
                case 6 -> health        = value;
                // indices 7+ are computed server-side, ignore client writes
            }
        }
        // Matches the cases 0 to 9 handled by get.
        public int getCount() { return 10; }
    };

    // ─────────────────────────────────────────────────────────────────────────
    public HydroponicTrayBlockEntity(BlockPos pos, BlockState state) {
        super(JackpotBlockEntities.HYDROPONIC_TRAY_BE.get(), pos, state);
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  TICK  –  growth simulation
    // ═════════════════════════════════════════════════════════════════════════

    public static void tick(Level level, BlockPos pos, BlockState state, HydroponicTrayBlockEntity tray) {
        // Server only; the client side holds the state delivered through getUpdateTag and
        // dataAccess. Every call rechecks ventilation on its own counter and feeds items, but the
        // growth cycle runs only on every 100th call while a plant is present.
        if (level.isClientSide) return;

        // 1. Check ventilation once every 100 ticks
        tray.ventTickCounter++;
        if (tray.ventTickCounter >= TICK_INTERVAL) {
            tray.ventTickCounter = 0;
            boolean oldVent = tray.isVentilated;
            tray.isVentilated = tray.checkWorkingVentilation();
            if (oldVent != tray.isVentilated) {
                // Tells neighbours the tray's comparator output may have changed whenever the
                // ventilation flag flips.
                level.updateNeighbourForOutputSignal(pos, state.getBlock());
            }
        }

        // 2. Auto-use item slots every tick
        if (!tray.hasPlant) {
            // A seed is consumed and planted on the tick it appears; plantSeed sets water and
            // nutrients to 0, so the feed steps below can top them up in the same tick.
            ItemStack seedStack = tray.getItem(0);
            if (seedStack.is(JackpotItems.MARIJUANA_SEEDS.get())) {
                seedStack.shrink(1);
                tray.plantSeed(null);
            }
        }

        // Holds for water at 40 or less. From a fresh plant at 0, one bucket gives 35, the next
        // tick 70, and a third would reach 105, above 75, so feeding stops.
        if (tray.hasPlant && tray.waterLevel + 35 <= WATER_OPTIMAL_MAX) {
            ItemStack waterStack = tray.getItem(1);
            if (waterStack.is(Items.WATER_BUCKET)) {
                ItemStack outputStack = tray.getItem(4);
                // A water bucket is used only when the emptied bucket has a place: an empty output
                // slot or a bucket stack below its limit; otherwise it stays in slot 1.
                if (outputStack.isEmpty()) {
                    tray.setItem(4, new ItemStack(Items.BUCKET));
                    waterStack.shrink(1);
                    tray.addWater();
                    level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
                } else if (outputStack.is(Items.BUCKET) && outputStack.getCount() < outputStack.getMaxStackSize()) {
                    outputStack.grow(1);
                    waterStack.shrink(1);
                    tray.addWater();
                    level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
                }
            }
        }

        // Each portion adds 40, so from 0 two portions go in on consecutive ticks (40, then 80)
        // before the level passes 60.
        if (tray.hasPlant && tray.nutrientLevel < 60) {
            ItemStack nutrientStack = tray.getItem(2);
            if (nutrientStack.is(JackpotItems.NUTRIENT_SOLUTION.get())) {
                nutrientStack.shrink(1);
                tray.addNutrients();
                level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.8F, 1.1F);
            }
        }

        // Used only outside 58..62, and each balancer moves pH up to 8 toward 60: 50 becomes 58
        // and stops, 70 becomes 62.
        if (tray.hasPlant && (tray.phLevel < 58 || tray.phLevel > 62)) {
            ItemStack phStack = tray.getItem(3);
            if (phStack.is(JackpotItems.PH_BALANCER.get())) {
                phStack.shrink(1);
                tray.balancePh();
                level.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 0.5F, 1.3F);
            }
        }

        // 3. Growth logic runs every 100 ticks (5 seconds) if a plant exists
        if (!tray.hasPlant) return;

        // Counts only ticks with a plant and is saved to NBT, unlike ventTickCounter.
        tray.tickCounter++;
        if (tray.tickCounter < TICK_INTERVAL) return;
        tray.tickCounter = 0;

        // Resources drain and pH drifts before the check, so with no bucket in slot 1 a water
        // level of exactly 40 drops to 39 and this cycle fails.
        tray.depleteResources();
        tray.driftPh();

        boolean conditionsMet = tray.evaluateConditions(level, pos);

        if (conditionsMet) {
            tray.growthProgress += 5;
            // A stage change refreshes the crop blocks, the tray block state and comparator
            // neighbours; at MAX_STAGE progress keeps adding up but the stage no longer changes.
            if (tray.growthProgress >= GROWTH_PER_STAGE && tray.growthStage < MAX_STAGE) {
                tray.growthProgress = 0;
                tray.growthStage++;
                tray.syncPlantBlocks();
                tray.updateBlockState(level, pos, state);
                level.updateNeighbourForOutputSignal(pos, state.getBlock());
                level.playSound(null, pos, SoundEvents.BAMBOO_SAPLING_PLACE, SoundSource.BLOCKS, 0.6F, 1.2F);
            }
        } else {
            // A failed cycle costs only health; growthProgress is left as it is.
            tray.applyStress();
        }

        // Particles show on about 1 in 12 good cycles and 1 in 8 bad ones.
        if (level instanceof ServerLevel serverLevel) {
            if (conditionsMet) {
                if (level.random.nextInt(12) == 0) {
                    serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                            4, 0.25, 0.25, 0.25, 0.05);
                }
            } else {
                if (level.random.nextInt(8) == 0) {
                    serverLevel.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                            pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                            1, 0.25, 0.25, 0.25, 0);
                }
            }
        }

        // killPlant marks the entity changed itself, so setChanged is only needed on the other
        // branch.
        if (tray.health <= 0) {
            tray.killPlant(level, pos, state);
        } else {
            tray.setChanged();
        }
    }

    private void depleteResources() {
        // Both levels stop at 0.
        if (waterLevel    > 0) waterLevel    = Math.max(0, waterLevel    - WATER_DEPLETE_RATE);
        if (nutrientLevel > 0) nutrientLevel = Math.max(0, nutrientLevel - NUTRIENT_DEPLETE_RATE);
    }

    /**
     * Randomly shifts pH by a small step, kept within 45–75.
     */
    private void driftPh() {
        if (level == null) return;
        // One cycle in three moves pH by one step at most, so it drifts slowly; the balancer slot
        // pulls it back once it leaves 58..62.
        if (level.random.nextInt(3) == 0) {
            phLevel += level.random.nextInt(3) - 1; // -1, 0, or +1
            phLevel = Math.clamp(phLevel, 45, 75);
        }
    }

    /**
     * Returns true when every environmental condition for healthy growth is met:
     *  - water within optimal band (not critically dry / overflowed)
     *  - nutrient level sufficient (at least 25)
     *  - pH within optimal band
     *  - grow light present above the tray
     *  - valid biome temperature
     *  - working ventilation
     *  - health above 30
     */
    private boolean evaluateConditions(Level level, BlockPos pos) {
        if (waterLevel    < WATER_OPTIMAL_MIN || waterLevel    > WATER_OVERFLOW) return false;
        if (nutrientLevel < 25)                                                 return false;
        if (phLevel       < PH_OPTIMAL_MIN    || phLevel       > PH_OPTIMAL_MAX) return false;
        if (!hasGrowLight(level, pos))                                         return false;
        if (!hasValidTemperature(level, pos))                                   return false;
        if (!hasWorkingVentilation())                                           return false;
        // A plant at health 30 or below fails here even when all else is fine; applyStress then
        // finds nothing to subtract and adds 1, so health climbs to 31 before growth resumes.
        return this.health > 30;
    }

    private void applyStress() {
        int healthBefore = health;
        // Each failed condition subtracts its own amount; with everything failing and water too
        // high the loss is 15 per cycle, so full health of 100 is gone after 7 cycles.
        if (waterLevel    < WATER_OPTIMAL_MIN)                                              health -= 3;
        if (waterLevel    > WATER_OVERFLOW)          health -= 4;
        if (nutrientLevel < 25)                                                               health -= 2;
        if (phLevel       < PH_OPTIMAL_MIN || phLevel > PH_OPTIMAL_MAX)             health -= 2;
        if (level != null && getBlockPos() != null && !hasGrowLight(level, getBlockPos()))      health -= 2;
        if (level != null && getBlockPos() != null && !hasValidTemperature(level, getBlockPos())) health -= 3;
        if (!hasWorkingVentilation())                                                       health -= 2;
        if (health == healthBefore)                                                         health += 1; // only its health held it back
        // The floor keeps health at exactly 0 for the tick's kill check.
        health = Math.max(0, health);
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  STATIC HELPER CHECKS
    // ═════════════════════════════════════════════════════════════════════════

    /** Returns true if at least one GrowLightBlock is in the 4 blocks directly above the tray. */
    public static boolean hasGrowLight(Level level, BlockPos pos) {
        // Checks 1 to 4 blocks above. syncPlantBlocks replaces whatever is at the first two, so a
        // light meant to stay through stage 4 must sit 3 or 4 blocks up.
        for (int y = 1; y <= 4; y++) {
            if (level.getBlockState(pos.above(y)).getBlock() instanceof GrowLightBlock) return true;
        }
        return false;
    }

    /** Returns true if the biome’s base temperature is within the accepted range. */
    public static boolean hasValidTemperature(Level level, BlockPos pos) {
        // Reads the biome's base temperature, so the tray's height or the weather does not change
        // the result.
        float temperature = level.getBiome(pos).value().getBaseTemperature();
        return temperature >= TEMP_MIN && temperature <= TEMP_MAX;
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  PUBLIC INTERACTION METHODS
    // ═════════════════════════════════════════════════════════════════════════

    /** Plant a seed. No-op if a plant is already present. Returns true on success. */
    public boolean plantSeed(Player player) {
        // The player argument is never read here, which is why tick can pass null.
        if (this.hasPlant) return false;
        this.hasPlant      = true;
        this.growthStage   = 0;
        this.growthProgress = 0;
        this.waterLevel    = 0;
        this.nutrientLevel = 0;
        this.phLevel       = 60;
        this.health        = 100;
        // The crop block is placed at AGE 0 before the tray block state is refreshed.
        syncPlantBlocks();
        updateBlockState(level, getBlockPos(), getBlockState());
        setChanged();
        return true;
    }

    /** Adds 35 water, capped at 100. Returns true if water was accepted. */
    public boolean addWater() {
        if (!this.hasPlant) return false;
        // Reports success even when the level is already full; 80 becomes 100, not 115.
        waterLevel = Math.min(100, waterLevel + 35);
        setChanged();
        return true;
    }

    /** Add one nutrient portion. Returns true if accepted. */
    public boolean addNutrients() {
        if (!this.hasPlant) return false;
        // Adds 40 with a cap of 100, so 70 becomes 100.
        nutrientLevel = Math.min(100, nutrientLevel + 40);
        setChanged();
        return true;
    }

    /** Balance pH toward 60. Returns true if accepted. */
    public boolean balancePh() {
        if (!this.hasPlant) return false;
        // Steps of 8 stop at 60 instead of overshooting: 55 becomes 60, 45 becomes 53.
        if (phLevel < 60)      phLevel = Math.min(60,  phLevel + 8);
        else if (phLevel > 60) phLevel = Math.max(60,  phLevel - 8);
        setChanged();
        return true;
    }

    /**
     * Harvest at growthStage == MAX_STAGE.
     * Yield scales with plant health: high health = 3 items, medium = 2, low = 1.
     * Puts harvested cannabis in slot 4. If slot 4 cannot take it,
     * attempts to add to player inventory. If that fails, drops to ground.
     * Returns the cannabis count (0 if nothing was harvestable).
     */
    public int harvest(Player player) {
        // Without a plant, or before MAX_STAGE, nothing changes and the caller gets 0.
        if (!this.hasPlant || this.growthStage < MAX_STAGE) return 0;

        int yield;
        // For example health 85 gives 3, 60 gives 2 and 40 gives 1.
        if (this.health >= 80) yield = 3;
        else if (this.health >= 50) yield = 2;
        else yield = 1;

        ItemStack harvest = new ItemStack(JackpotItems.MARIJUANA.get(), yield);
        ItemStack output  = items.get(4);
        
        // Slot 4 also holds emptied water buckets. If it holds buckets, or a marijuana stack that
        // cannot fit the yield (62 plus 3 under a limit of 64), the harvest goes to the player, or
        // pops into the world without one.
        if (output.isEmpty()) {
            items.set(4, harvest);
        } else if (output.is(JackpotItems.MARIJUANA.get()) &&
                   output.getCount() + yield <= output.getMaxStackSize()) {
            output.grow(yield);
        } else {
            // Output slot is full — drop on ground or add to player inventory
            if (player != null) {
                if (!player.getInventory().add(harvest)) {
                    player.drop(harvest, false);
                }
            } else if (level != null) {
                Block.popResource(level, this.getBlockPos(), harvest);
            }
        }

        // The plant is cleared wherever the harvest ended up.
        resetPlant();
        updateBlockState(level, getBlockPos(), getBlockState());
        setChanged();
        return yield;
    }

    private void killPlant(Level level, BlockPos pos, BlockState state) {
        // The sound plays only on a server level; the reset below removes the crop blocks either
        // way.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, pos,
                    SoundEvents.GRASS_BREAK, SoundSource.BLOCKS, 0.8F, 0.6F);
        }
        resetPlant();
        updateBlockState(level, pos, state);
        setChanged();
    }

    private void resetPlant() {
        // Only crop blocks are turned to air; any other block at either position stays.
        if (level != null) {
            BlockPos abovePos = this.getBlockPos().above();
            BlockPos doubleAbovePos = abovePos.above();
            if (level.getBlockState(abovePos).is(JackpotBlocks.MARIJUANA_CROP.get())) {
                level.setBlockAndUpdate(abovePos, Blocks.AIR.defaultBlockState());
            }
            if (level.getBlockState(doubleAbovePos).is(JackpotBlocks.MARIJUANA_CROP.get())) {
                level.setBlockAndUpdate(doubleAbovePos, Blocks.AIR.defaultBlockState());
            }
        }
        // Same starting values as plantSeed except hasPlant; tickCounter is left untouched.
        this.hasPlant      = false;
        this.growthStage   = 0;
        this.growthProgress = 0;
        this.waterLevel    = 0;
        this.nutrientLevel = 0;
        this.phLevel       = 60;
        this.health        = 100;
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  BLOCKSTATE HELPER
    // ═════════════════════════════════════════════════════════════════════════

    private void updateBlockState(Level level, BlockPos pos, BlockState state) {
        if (level == null) return;
        // Called after every plant change; it sets the tray's STAGE to 0 whatever growthStage is.
        level.setBlock(pos, state.setValue(HydroponicTrayBlock.STAGE, 0), Block.UPDATE_ALL);
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  STATUS MESSAGE  (shown on the action bar)
    // ═════════════════════════════════════════════════════════════════════════

    public void sendStatusMessage(Player player) {
        if (!this.hasPlant) {
            player.displayClientMessage(
                    Component.translatable("message.jackpot.hydroponic.empty"),
                    true);    // true = action bar
            return;
        }

        // Light and temperature are read from the world at call time; ventilation does not appear
        // in the message.
        String light   = (level != null && hasGrowLight(level, getBlockPos()))
                ? Component.translatable("message.jackpot.hydroponic.ok").getString()
                : Component.translatable("message.jackpot.hydroponic.missing").getString();
        String temp    = (level != null && hasValidTemperature(level, getBlockPos()))
                ? Component.translatable("message.jackpot.hydroponic.ok").getString()
                : Component.translatable("message.jackpot.hydroponic.bad").getString();

        // Arguments fill the status text in this order, with pH shown as a decimal, so 62 reads
        // 6.2.
        player.displayClientMessage(
                Component.translatable("message.jackpot.hydroponic.status",
                        growthStage, MAX_STAGE,
                        waterLevel, nutrientLevel, phLevel / 10F,
                        health, light, temp),
                true);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Server only: restores the unsaved ventilation flag and rebuilds the crop blocks and tray
        // state from the loaded fields.
        if (level != null && !level.isClientSide) {
            this.isVentilated = checkWorkingVentilation();
            syncPlantBlocks();
            updateBlockState(level, this.getBlockPos(), getBlockState());
        }
    }

    public boolean hasPlant() { return hasPlant; }

    public int getGrowthStage() { return growthStage; }

    // ═════════════════════════════════════════════════════════════════════════
    //  NBT  save / load
    // ═════════════════════════════════════════════════════════════════════════

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Keys must match loadAdditional; getUpdateTag sends this same data to clients.
        tag.putBoolean("HasPlant",     hasPlant);
        tag.putInt("GrowthStage",      growthStage);
        tag.putInt("GrowthProgress",   growthProgress);
        tag.putInt("WaterLevel",       waterLevel);
        tag.putInt("NutrientLevel",    nutrientLevel);
        tag.putInt("PhLevel",          phLevel);
        tag.putInt("Health",           health);
        tag.putInt("TickCounter",      tickCounter);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        hasPlant      = tag.getBoolean("HasPlant");
        growthStage   = tag.getInt("GrowthStage");
        growthProgress = tag.getInt("GrowthProgress");
        waterLevel    = tag.getInt("WaterLevel");
        nutrientLevel = tag.getInt("NutrientLevel");
        // Missing keys fall back to the plantSeed defaults; a missing Health read as 0 would kill
        // the plant on the next failed cycle.
        phLevel       = tag.contains("PhLevel")        ? tag.getInt("PhLevel")       : 60;
        health        = tag.contains("Health")        ? tag.getInt("Health")        : 100;
        tickCounter   = tag.getInt("TickCounter");
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get the full saved state, inventory included.
        return saveWithoutMetadata(registries);
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  PLANT MAINTENANCE METHODS
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Forces the removal of the plant state from the tray and cleans up the plant blocks.
     */
    public void forceRemovePlant() {
        // Does nothing without a plant; otherwise the same cleanup as harvest, with no items
        // produced.
        if (this.hasPlant) {
            resetPlant();
            updateBlockState(level, getBlockPos(), getBlockState());
            setChanged();
        }
    }

    /**
     * Synchronizes the marijuana plant blocks above the tray with the current growthStage.
     */
    public void syncPlantBlocks() {
        // Only places or updates blocks while a plant exists; removal on reset is left to
        // resetPlant.
        if (level == null) return;
        BlockPos abovePos = this.getBlockPos().above();
        BlockPos doubleAbovePos = abovePos.above();

        if (hasPlant) {
            // Lower part
            BlockState lowerState = level.getBlockState(abovePos);
            // Any block at this position that is not a lower crop half is replaced, whatever it
            // is.
            if (!lowerState.is(JackpotBlocks.MARIJUANA_CROP.get()) || 
                lowerState.getValue(MarijuanaCropBlock.HALF) != DoubleBlockHalf.LOWER) {
                // Lower is missing or not a MarijuanaCropBlock lower half, set it.
                level.setBlockAndUpdate(abovePos, JackpotBlocks.MARIJUANA_CROP.get().defaultBlockState()
                        .setValue(MarijuanaCropBlock.HALF, DoubleBlockHalf.LOWER)
                        .setValue(MarijuanaCropBlock.AGE, growthStage));
            } else if (lowerState.getValue(MarijuanaCropBlock.AGE) != growthStage) {
                // Update age of existing lower half
                level.setBlockAndUpdate(abovePos, lowerState.setValue(MarijuanaCropBlock.AGE, growthStage));
            }

            // Upper part
            if (growthStage >= 4) {
                // From stage 4 the plant is two blocks tall, with both halves carrying the same
                // AGE.
                BlockState upperState = level.getBlockState(doubleAbovePos);
                if (!upperState.is(JackpotBlocks.MARIJUANA_CROP.get()) || 
                    upperState.getValue(MarijuanaCropBlock.HALF) != DoubleBlockHalf.UPPER) {
                    // Upper is missing or not a MarijuanaCropBlock upper half, set it.
                    level.setBlockAndUpdate(doubleAbovePos, JackpotBlocks.MARIJUANA_CROP.get().defaultBlockState()
                            .setValue(MarijuanaCropBlock.HALF, DoubleBlockHalf.UPPER)
                            .setValue(MarijuanaCropBlock.AGE, growthStage));
                } else if (upperState.getValue(MarijuanaCropBlock.AGE) != growthStage) {
                    // Update age of existing upper half
                    level.setBlockAndUpdate(doubleAbovePos, upperState.setValue(MarijuanaCropBlock.AGE, growthStage));
                }
            } else {
                // Stage < 4, upper part should be air
                BlockState upperState = level.getBlockState(doubleAbovePos);
                // Only an upper crop half is removed below stage 4; other blocks two above are
                // kept.
                if (upperState.is(JackpotBlocks.MARIJUANA_CROP.get()) && 
                    upperState.getValue(MarijuanaCropBlock.HALF) == DoubleBlockHalf.UPPER) {
                    level.setBlockAndUpdate(doubleAbovePos, Blocks.AIR.defaultBlockState());
                }
            }
        }
    }

    /**
     * Returns the cached result of the last ventilation check.
     */
    public boolean hasWorkingVentilation() {
        // Cheap read for evaluateConditions, applyStress and dataAccess; the world scan happens
        // only in checkWorkingVentilation.
        return isVentilated;
    }

    /**
     * Actively checks if the tray has a valid ventilation connection to the sky.
     * Uses Breadth-First Search (BFS) for up to 64 steps to inspect connected duct and vent blocks.
     * Returns true if any connected vent can clear a path to the sky.
     */
    public boolean checkWorkingVentilation() {
        if (this.level == null) return false;
        BlockPos trayPos = this.getBlockPos();
        
        // If the tray itself is under the sky, it has natural ventilation.
        if (this.level.canSeeSky(trayPos.above())) {
            return true;
        }

        // Search box for nearby ventilation blocks (radius 20, height 10)
        List<BlockPos> foundIndoorVents = new ArrayList<>();

        // Scans a 41 by 21 by 41 box, 35,301 positions, on every recheck, once per 100 ticks.
        for (int x = -20; x <= 20; x++) {
            for (int y = -10; y <= 10; y++) {
                for (int z = -20; z <= 20; z++) {
                    BlockPos checkPos = trayPos.offset(x, y, z);
                    if (this.level.getBlockState(checkPos).is(JackpotBlocks.VENT_BLOCK.get())) {
                        foundIndoorVents.add(checkPos);
                    }
                }
            }
        }

        if (foundIndoorVents.isEmpty()) {
            return false;
        }

        // BFS search: explore connected pipe segments to find any vent with open sky access
        Queue<BlockPos> queue = new LinkedList<>();
        Set<BlockPos> visited = new HashSet<>();

        // All vents found start the search at once and are marked visited so none is queued twice.
        queue.addAll(foundIndoorVents);
        visited.addAll(foundIndoorVents);

        // The limit counts polled positions, including the starting vents, so with more than 64
        // vents in range some are never checked.
        int maxSteps = 64;
        int steps = 0;

        while (!queue.isEmpty() && steps < maxSteps) {
            BlockPos current = queue.poll();
            steps++;

            BlockState state = this.level.getBlockState(current);

            // Check if this vent clears to the sky
            if (state.is(JackpotBlocks.VENT_BLOCK.get())) {
                // A vent passes if its own position or the block above or any horizontal neighbour
                // sees the sky; the block below is not tested.
                if (this.level.canSeeSky(current) || 
                    this.level.canSeeSky(current.above()) || 
                    this.level.canSeeSky(current.north()) || 
                    this.level.canSeeSky(current.south()) || 
                    this.level.canSeeSky(current.east()) || 
                    this.level.canSeeSky(current.west())) {
                    return true;
                }
            }

            // Explore adjacent connected ducts and vents
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = current.relative(dir);
                if (!visited.contains(neighbor)) {
                    BlockState neighborState = this.level.getBlockState(neighbor);
                    // Ducts extend the search but cannot pass the sky check themselves, and they
                    // can lead to vents outside the scanned box.
                    if (neighborState.is(JackpotBlocks.DUCT_BLOCK.get()) || 
                        neighborState.is(JackpotBlocks.VENT_BLOCK.get())) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
        }

        // Reached when the queue empties or the step limit runs out.
        return false;
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  WorldlyContainer  implementation
    // ═════════════════════════════════════════════════════════════════════════

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Down gives the output slot, up the seed slot, and every horizontal face the three
        // consumable slots.
        if (side == Direction.DOWN) return SLOTS_BOTTOM;
        if (side == Direction.UP)   return SLOTS_TOP;
        return SLOTS_SIDES;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        // The face plays no part; the slot rules in canPlaceItem decide.
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return switch (slot) {
            // Slot 4 falls to the default case and never accepts insertion.
            case 0 -> stack.is(JackpotItems.MARIJUANA_SEEDS.get());
            case 1 -> stack.is(Items.WATER_BUCKET);
            case 2 -> stack.is(JackpotItems.NUTRIENT_SOLUTION.get());
            case 3 -> stack.is(JackpotItems.PH_BALANCER.get());
            default -> false;
        };
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only the output slot can be pulled out, and only through the bottom face.
        return side == Direction.DOWN && slot == 4;
    }

    @Override public int        getContainerSize()          { return items.size(); }
    @Override public boolean    isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }
    @Override public ItemStack  getItem(int i)              { return items.get(i); }
    @Override public ItemStack  removeItem(int i, int n) {
        ItemStack r = ContainerHelper.removeItem(items, i, n);
        // Marks the entity changed only when something was actually removed.
        if (!r.isEmpty()) setChanged();
        return r;
    }
    /**
     * Unlike removeItem, this does not mark the entity changed.
     */
    @Override public ItemStack  removeItemNoUpdate(int i)   { return ContainerHelper.takeItem(items, i); }
    @Override public void       setItem(int i, ItemStack s) {
        items.set(i, s);
        // The stack is stored first, then trimmed in place to the container's limit.
        if (s.getCount() > getMaxStackSize()) s.setCount(getMaxStackSize());
        setChanged();
    }
    @Override public boolean    stillValid(Player p)        { return Container.stillValidBlockEntity(this, p); }
    @Override public void       clearContent()              { items.clear(); setChanged(); }

    // ═════════════════════════════════════════════════════════════════════════
    //  MenuProvider
    // ═════════════════════════════════════════════════════════════════════════

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.jackpot.hydroponic_tray");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // The menu gets this container and dataAccess, so the screen reads live simulation values
        // and item changes go through the container methods above.
        return new HydroponicTrayMenu(id, inv, this, dataAccess);
    }
}
