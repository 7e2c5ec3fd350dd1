/*
 * Runs a server-side Plinko machine at a block: players pay a configured item cost into a linked
 * container to drop chips, which fall under simple 2D physics through a fixed peg grid, and a chip
 * landing in the randomly chosen score slot pays a reward stack out of that container and pulses a
 * redstone signal. attemptSpawnChip checks and charges a play. The static tick runs updatePhysics
 * every server tick and streams chip positions to nearby players, and score handles the payout.
 * Configuration lives in fields saved to NBT, and the same data serves as the client update tag.
 * Events on the NeoForge bus let other code allow or deny plays and cancel payouts.
 */
package net.elvador.jackpot.block.entity;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.elvador.jackpot.block.PlinkoBlock;
import net.elvador.jackpot.event.custom.PlinkoPayoutEvent;
import net.elvador.jackpot.event.custom.PlinkoPlayEvent;
import net.elvador.jackpot.gui.menu.PlinkoMenu;
import net.elvador.jackpot.network.JackpotPacketHandler;
import net.elvador.jackpot.registry.JackpotBlockEntities;
import net.elvador.jackpot.registry.JackpotSoundEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Acts as a MenuProvider, so the same entity supplies the configuration screen through createMenu
 * and writeClientSideData.
 */
public class PlinkoBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Player allowed to configure the machine; while null, isOwnedBy is false for everyone.
     */
    private UUID ownerId = null;
    /**
     * Chip look; value 1 selects the horse variant, which also changes the physics in
     * updatePhysics.
     */
    private int chipTexture = 0; 
    private ItemStack playCost = ItemStack.EMPTY;
    private ItemStack reward = ItemStack.EMPTY;
    /**
     * Block whose item handler holds costs and rewards; while null, paid plays are refused for
     * non-creative players.
     */
    @Nullable
    private BlockPos linkedContainerPos = null;
    /**
     * When false, only one chip may be on the board at a time; when true, up to 32.
     */
    public boolean allowMultipleChips = false;

    public static final Map<UUID, BlockPos> PENDING_LINKS = new HashMap<>();

    /**
     * Each config setter marks the entity dirty for saving and calls sync so clients receive the
     * new state.
     */
    public void setAllowMultipleChips(boolean allow) { this.allowMultipleChips = allow; setChanged(); sync(); }

    /**
     * When true, a chip that scores is sent back to the top instead of being removed; misses are
     * still removed.
     */
    public boolean loop = false;
    public void setLoop(boolean loop) { this.loop = loop; setChanged(); sync(); }

    /**
     * Sends a same-state block update from the server only, which makes clients receive this
     * entity's update packet.
     */
    private void sync() {
        if (this.level != null && !this.level.isClientSide) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
    }

    public PlinkoBlockEntity(BlockPos pos, BlockState blockState) {
        super(JackpotBlockEntities.PLINKO_BE.get(), pos, blockState);
        // Each instance builds the same fixed peg grid, and the score slot starts at a random
        // index from 0 to 5.
        setupPegs();
        this.scoreSpotIndex = random.nextInt(6);
    }

    /**
     * Only marks the entity dirty; unlike the other setters it sends no client update.
     */
    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
        setChanged();
    }

    public boolean isOwnedBy(Player player) {
        return ownerId != null && ownerId.equals(player.getUUID());
    }

    public int getChipTexture() { return chipTexture; }
    /**
     * Uses the same update as sync, so nearby clients get the new texture.
     */
    public void setChipTexture(int chipTexture) {
        this.chipTexture = chipTexture;
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public ItemStack getPlayCost() { return playCost; }
    public void setPlayCost(ItemStack stack) { this.playCost = stack; setChanged(); sync(); }

    public ItemStack getReward() { return reward; }
    public void setReward(ItemStack stack) { this.reward = stack; setChanged(); sync(); }

    /**
     * Marks the entity dirty without sending a client update.
     */
    public void setLinkedContainerPos(@Nullable BlockPos pos) { this.linkedContainerPos = pos; setChanged(); }
    @Nullable public BlockPos getLinkedContainerPos() { return linkedContainerPos; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // A null owner, empty stacks and a null link are left out rather than written, so on load
        // those keys are simply absent.
        if (ownerId != null) tag.putUUID("Owner", ownerId);
        tag.putInt("ChipTexture", chipTexture);
        tag.putBoolean("AllowMultipleChips", allowMultipleChips);
        tag.putBoolean("Loop", loop);
        if (!playCost.isEmpty()) {
            tag.put("PlayCost", playCost.saveOptional(registries));
        }
        if (!reward.isEmpty()) {
            tag.put("Reward", reward.saveOptional(registries));
        }
        if (linkedContainerPos != null) {
            tag.put("LinkedContainerPos", NbtUtils.writeBlockPos(linkedContainerPos));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Each field is replaced only when its key exists; a tag missing a key leaves that field
        // at its current value.
        if (tag.hasUUID("Owner")) ownerId = tag.getUUID("Owner");
        if (tag.contains("ChipTexture")) chipTexture = tag.getInt("ChipTexture");
        if (tag.contains("AllowMultipleChips")) allowMultipleChips = tag.getBoolean("AllowMultipleChips");
        if (tag.contains("Loop")) loop = tag.getBoolean("Loop");
        if (tag.contains("PlayCost")) playCost = ItemStack.parseOptional(registries, tag.getCompound("PlayCost"));
        if (tag.contains("Reward")) reward = ItemStack.parseOptional(registries, tag.getCompound("Reward"));
        if (tag.contains("LinkedContainerPos")) {
            // A position that cannot be read comes back empty and sets the link to null.
            this.linkedContainerPos = NbtUtils.readBlockPos(tag, "LinkedContainerPos").orElse(null);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full saved state, so clients get owner, cost, reward, link and
        // flags just as the save file does.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so clients load that same data.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Board units, with y growing downward because gravity adds to vy; a chip below this line
     * counts as a miss.
     */
    private static final float FINISH_LINE_Y = 135.0f;
    private static final float GRAVITY = 0.30f; 
    /**
     * Share of velocity kept after a peg bounce; the horse chip uses 0.55 instead.
     */
    private static final float BOUNCE_DAMPING = 0.73f; // Inelastic bounces
    /**
     * Width of the random sideways kick added at each peg hit, giving a range from -0.3 to +0.3.
     */
    private static final float HORIZONTAL_RANDOMNESS = 0.6f;
    private static final float WALL_BOUNCE_FORCE = 1.5f;
    /**
     * Chips are clamped between these walls; with radius 3, a chip centre stays between 46 and
     * 130.
     */
    private static final float WALL_LEFT = 43;
    private static final float WALL_RIGHT = 133;
    /**
     * Pegs are treated as radius 3 as well, so centres collide when closer than 6.
     */
    private static final int CHIP_RADIUS = 3;

    /**
     * State of one falling chip: position and velocity, plus squash scale with its spring velocity
     * and rotation with its spin, which only the horse variant animates.
     */
    public static class Chip {
        public float x, y, vx, vy;

        public float scaleX = 1.0f, scaleY = 1.0f, svx = 0, svy = 0;
        public float rotation = 0, vr = 0;
        public boolean flipped;

        /**
         * Last peg-bounce point starts far off the board, so the first bounce never counts as
         * stuck.
         */
        public float lastBounceX = -1000;
        public float lastBounceY = -1000;
        public int stuckBounces = 0;

        /**
         * Spawn constructor; the facing is picked at random.
         */
        public Chip(float x, float y) {
            this.x = x;
            this.y = y;
            this.flipped = Math.random() > 0.5; 
        }

        /**
         * Builds a chip from its visible state only, leaving every velocity at zero.
         */
        public Chip(float x, float y, float scaleX, float scaleY, float rotation, boolean flipped) {
            this.x = x;
            this.y = y;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = rotation;
            this.flipped = flipped;
        }
    }

    /**
     * Fixed peg centres, filled by setupPegs.
     */
    private final List<Point> pegs = new ArrayList<>();
    /**
     * Copy-on-write, so updatePhysics can remove chips while iterating, because its loop walks a
     * snapshot.
     */
    public final List<Chip> activeChips = new CopyOnWriteArrayList<>();
    /**
     * Player who owns the current round; others cannot drop chips until the board is empty and
     * tick clears this.
     */
    private UUID currentActivePlayer = null;
    private final Random random = new Random();
    
    /**
     * Seven rows 16 apart starting at y 24. Rows 1, 3 and 5 hold 6 pegs and the rest hold 5, all
     * centred on x 88. For 5 pegs startX is 88 - 32 = 56, giving x 56 to 120; for 6 pegs it is 88
     * - 40 = 48, giving x 48 to 128, so rows are staggered by half a spacing.
     */
    private void setupPegs() {
        pegs.clear();
        int centerX = 88;
        for (int row = 0; row < 7; row++) {
            int pegCount = (row + 1) % 2 == 0 ? 6 : 5;
            int startX = centerX - ((pegCount - 1) * 16) / 2;
            for (int i = 0; i < pegCount; i++) {
                pegs.add(new Point(startX + i * 16, 24 + row * 16));
            }
        }
    }

    /**
     * After each score the output is strength 15 for 20 ticks.
     */
    private final int redstoneSignalStrength = 15;
    private final int redstoneDurationTicks = 20;
    private int redstoneTimer = 0;

    /**
     * Runs only on the server. When the pulse timer reaches zero, neighbours are updated again so
     * they read the dropped signal from getRedstoneOutput.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, PlinkoBlockEntity be) {
        if (!level.isClientSide) {
            if (be.redstoneTimer > 0) {
                be.redstoneTimer--;
                if (be.redstoneTimer == 0) {
                    level.updateNeighborsAt(pos, state.getBlock());
                }
            }
            
            // While any chip is active, the physics step runs and positions plus the current score
            // slot go to players within 32 blocks every tick.
            if (!be.activeChips.isEmpty()) {
                be.updatePhysics();
                be.setChanged();
                
                // Sync all active chips to clients for visual sync
                List<JackpotPacketHandler.ChipData> data = new ArrayList<>();
                for (Chip c : be.activeChips) {
                    data.add(new JackpotPacketHandler.ChipData(c.x, c.y, c.scaleX, c.scaleY, c.rotation, c.flipped));
                }
                PacketDistributor.sendToPlayersNear((ServerLevel)level, null, pos.getX(), pos.getY(), pos.getZ(), 32.0, 
                    new JackpotPacketHandler.ClientboundPlinkoSyncPacket(pos, data, be.scoreSpotIndex));
            } else {
                // With the board empty the round ends, and any player may drop the next chip.
                be.currentActivePlayer = null;
            }
        }
    }

    /**
     * Drops a chip at relativeX if the board and the round allow it. With multiple chips off, a
     * chip already on the board blocks the drop; with it on, the cap is 32. The play event decides
     * first: DENY stops, ALLOW skips every cost and reward check, and any other status runs them.
     * Creative players skip them too.
     */
    public void attemptSpawnChip(Player player, float relativeX) {
        if (allowMultipleChips || activeChips.isEmpty()) {
            if (!allowMultipleChips || activeChips.size() < 32) {
                if (currentActivePlayer == null || currentActivePlayer.equals(player.getUUID())) {
                    // FIRE PLAY EVENT
                    PlinkoPlayEvent playEvent = new PlinkoPlayEvent(level, worldPosition, player, this);
                    NeoForge.EVENT_BUS.post(playEvent);
                    
                    if (playEvent.getStatus() == PlinkoPlayEvent.PlayStatus.DENY) return;
                    
                    if (playEvent.getStatus() != PlinkoPlayEvent.PlayStatus.ALLOW) {
                        ItemStack cost = getPlayCost();
                        ItemStack rewardStack = getReward();
                        boolean hasCost = !cost.isEmpty();
                        boolean hasReward = !rewardStack.isEmpty();

                        // Checks run in order: link present, handler found, container holds a full
                        // reward, player holds the cost, container can accept the cost. Items move
                        // only after all of them pass.
                        if ((hasCost || hasReward) && !player.isCreative()) {
                            if (linkedContainerPos == null) {
                                player.displayClientMessage(Component.literal("Plinko is not linked to a container!"), true);
                                return;
                            }
                            IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, linkedContainerPos, level.getBlockState(linkedContainerPos), level.getBlockEntity(linkedContainerPos), null);
                            if (handler == null) {
                                player.displayClientMessage(Component.literal("Linked container is missing!"), true);
                                return;
                            }

                            // The reward is only checked here and taken later in score, so the
                            // stock may differ by payout time.
                            if (hasReward) {
                                if (!hasEnoughItems(handler, rewardStack)) {
                                    player.displayClientMessage(Component.literal("Plinko is out of rewards!"), true);
                                    return;
                                }
                            }

                            if (hasCost) {
                                // Counts matching items over the whole inventory; for example,
                                // cost 3 with 2 in one slot and 5 in another gives 7, enough to
                                // play.
                                int needed = cost.getCount();
                                int found = 0;
                                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                                    ItemStack s = player.getInventory().getItem(i);
                                    if (ItemStack.isSameItemSameComponents(s, cost)) found += s.getCount();
                                }
                                if (found < needed) {
                                    player.displayClientMessage(Component.literal("Not enough items to play!"), true);
                                    return;
                                }
                                
                                // Check first that the container can take the cost
                                ItemStack remainder = cost.copy();
                                // The simulated insert tries each slot with whatever is left, so
                                // the cost may be split across several slots.
                                for (int i = 0; i < handler.getSlots(); i++) {
                                    remainder = handler.insertItem(i, remainder, true); // simulate
                                    if (remainder.isEmpty()) break;
                                }
                                if (!remainder.isEmpty()) {
                                    player.displayClientMessage(Component.literal("Plinko container is full!"), true);
                                    return;
                                }

                                // Consume from player
                                int toRemove = needed;
                                // Takes from slots in order until the cost is met; in the example
                                // above, 2 come from the first slot and 1 from the second.
                                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                                    ItemStack s = player.getInventory().getItem(i);
                                    if (ItemStack.isSameItemSameComponents(s, cost)) {
                                        int take = Math.min(toRemove, s.getCount());
                                        s.shrink(take);
                                        toRemove -= take;
                                        if (toRemove <= 0) break;
                                    }
                                }
                                
                                // do the actual insertion now
                                ItemStack toInsert = cost.copy();
                                // Repeats the simulated pass for real, filling slots in the same
                                // order.
                                for (int i = 0; i < handler.getSlots(); i++) {
                                    toInsert = handler.insertItem(i, toInsert, false);
                                    if (toInsert.isEmpty()) break;
                                }
                            }
                        }
                    }

                    // The round belongs to this player until the board empties.
                    currentActivePlayer = player.getUUID();
                    // New chips start near the top at y 5 with zero velocity.
                    activeChips.add(new Chip(relativeX, 5));
                    setChanged();
                }
            }
        }
    }

    /**
     * Sums matching stacks across all slots, so a reward of 10 can be covered by 6 and 4 in two
     * slots.
     */
    private boolean hasEnoughItems(IItemHandler handler, ItemStack required) {
        int found = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack s = handler.getStackInSlot(i);
            if (ItemStack.isSameItemSameComponents(s, required)) {
                found += s.getCount();
            }
        }
        return found >= required.getCount();
    }

    /**
     * Steps every chip once: gravity, motion, wall clamps, peg bounces, then a check for the score
     * slot or the finish line. The horse texture gets softer peg bounces (0.55 instead of 0.73), a
     * wall push of 0.9 instead of 1.5, and squash and spin.
     */
    private void updatePhysics() {
        boolean isHorse = chipTexture == 1; // Horse
        float currentBounceDamping = isHorse ? 0.55f : BOUNCE_DAMPING;
        float currentWallBounce = WALL_BOUNCE_FORCE * (isHorse ? 0.6f : 1.0f);

        for (Chip chip : activeChips) {
            chip.vy += GRAVITY;
            chip.x += chip.vx;
            chip.y += chip.vy;

            if (isHorse) {
                // Horse Animations
                chip.rotation += chip.vr;
                chip.vr *= 0.9f; // Friction
                
                // Jelly physics
                float springK = 0.3f;
                float damp = 0.75f;
                // A damped spring pulls each scale back toward 1. After a squash to 1.4, the first
                // step adds -0.12 to svx, damps it to -0.09, and leaves scaleX at 1.31.
                chip.svx += (1.0f - chip.scaleX) * springK;
                chip.svy += (1.0f - chip.scaleY) * springK;
                chip.svx *= damp;
                chip.svy *= damp;
                chip.scaleX += chip.svx;
                chip.scaleY += chip.svy;
            } else {
                // Non-horse chips are reset every step, so only horse chips show squash and spin.
                chip.rotation = 0;
                chip.scaleX = 1.0f;
                chip.scaleY = 1.0f;
            }

            // Wall collisions
            boolean hitWall = false;
            // A wall hit sets a fixed sideways speed away from the wall instead of reflecting the
            // old speed.
            if (chip.x - CHIP_RADIUS < WALL_LEFT) { chip.x = WALL_LEFT + CHIP_RADIUS; chip.vx = currentWallBounce; hitWall = true; }
            if (chip.x + CHIP_RADIUS > WALL_RIGHT) { chip.x = WALL_RIGHT - CHIP_RADIUS; chip.vx = -currentWallBounce; hitWall = true; }
            
            // On a wall hit the horse squashes tall and spins in the direction of its new motion.
            if (hitWall && isHorse) {
                chip.scaleX = 0.6f;
                chip.scaleY = 1.4f;
                chip.vr += (chip.vx > 0 ? 15 : -15) * random.nextFloat();
                if (random.nextFloat() < 0.3f) chip.flipped = !chip.flipped;
            }

            for (Point peg : pegs) {
                float dx = chip.x - peg.x;
                float dy = chip.y - peg.y;
                // Overlap test against the summed radius 6, squared to 36 so misses need no square
                // root.
                if (dx * dx + dy * dy < (CHIP_RADIUS + 3) * (CHIP_RADIUS + 3)) {
                    double dist = Math.sqrt(dx * dx + dy * dy);
                    float nx = (float) (dx / dist);
                    float ny = (float) (dy / dist);
                    // Reflects velocity about the peg normal as v minus 2(v·n)n, then adds a
                    // random sideways kick and damps both axes.
                    float dot = chip.vx * nx + chip.vy * ny;
                    chip.vx -= 2 * dot * nx;
                    chip.vy -= 2 * dot * ny;
                    chip.vx += (random.nextFloat() - 0.5f) * HORIZONTAL_RANDOMNESS;
                    chip.vx *= currentBounceDamping;
                    chip.vy *= currentBounceDamping;
                    // Pushes the chip out to 6.1 from the peg centre, slightly past contact, so
                    // the next step does not find the same overlap.
                    chip.x += nx * ((CHIP_RADIUS + 3.1f) - (float)dist);
                    chip.y += ny * ((CHIP_RADIUS + 3.1f) - (float)dist);
                    
                    // Peg hit sound
                    level.playSound(null, worldPosition, JackpotSoundEvents.PLINKO_CHIP_HIT.value(), SoundSource.BLOCKS, 0.4f, 1.0f); 

                    // Horse chips squash wide and spin on pegs.
                    if (isHorse) {
                        chip.scaleX = 1.4f;
                        chip.scaleY = 0.6f;
                        chip.vr += (random.nextFloat() - 0.5f) * 40.0f;
                        if (random.nextFloat() < 0.2f) chip.flipped = !chip.flipped;

                        // A bounce within 5 units (25 squared) of the previous one counts as
                        // stuck. After two such bounces in a row, a push that grows with the count
                        // frees the chip; for example, stuckBounces 2 gives boost 1, so vy drops
                        // by 1 and vx moves by 0.8 either way.
                        float distSqToLastBounce = (chip.x - chip.lastBounceX)*(chip.x - chip.lastBounceX) + (chip.y - chip.lastBounceY)*(chip.y - chip.lastBounceY);
                        if (distSqToLastBounce < 25.0f) {
                            chip.stuckBounces++;
                        } else {
                            chip.stuckBounces = 0;
                        }
                        chip.lastBounceX = chip.x;
                        chip.lastBounceY = chip.y;
                        if (chip.stuckBounces > 1) {
                            float boost = chip.stuckBounces * 0.5f;
                            chip.vy -= boost;
                            chip.vx += (random.nextBoolean() ? 1 : -1) * boost * 0.8f;
                        }
                    }
                }
            }

            // Slot centres are 48 + 16 × index, so index 0 to 5 gives 48 to 128, the columns of
            // the six-peg rows. A hit needs y from 123 up to but not including 128, and x within 7
            // of the centre; for example, index 2 accepts x between 73 and 87, exclusive.
            int slotXCenter = 48 + (scoreSpotIndex * 16);
            int scoreYTop = 123;
            if (chip.y >= scoreYTop && chip.y < scoreYTop + 5 && Math.abs(chip.x - slotXCenter) < 7) {
                // The payout goes to the round's player only if they are still in the level. A
                // cancelled event or an absent player skips score, but the chip is used up either
                // way.
                Player player = currentActivePlayer != null ? level.getPlayerByUUID(currentActivePlayer) : null;
                
                // FIRE SCORE EVENT
                PlinkoPayoutEvent payoutEvent = new PlinkoPayoutEvent(level, worldPosition, player, this, true);
                if (!NeoForge.EVENT_BUS.post(payoutEvent).isCanceled()) {
                    if (player != null) {
                        score(player);
                    }
                }
                
                if (loop) {
                    loopChip(chip);
                } else {
                    activeChips.remove(chip);
                }
                // A new slot is drawn after every scored or missed chip, and it is shared by every
                // chip on the board.
                scoreSpotIndex = random.nextInt(6);
                setChanged();
            } else if (chip.y > FINISH_LINE_Y) {
                Player player = currentActivePlayer != null ? level.getPlayerByUUID(currentActivePlayer) : null;
                PlinkoPayoutEvent payoutEvent = new PlinkoPayoutEvent(level, worldPosition, player, this, false);
                NeoForge.EVENT_BUS.post(payoutEvent);
                
                activeChips.remove(chip);
                scoreSpotIndex = random.nextInt(6);
                setChanged();
            }
        }
    }

    /**
     * Reuses the same chip at the top with zero velocity, keeping its scale and spin.
     */
    private void loopChip(Chip chip) {
        chip.y = 5.0f;
        // Respawn at the top at a random x between 48 and 128
        chip.x = 48.0f + (random.nextFloat() * 80.0f); 
        chip.vx = 0;
        chip.vy = 0;
        chip.stuckBounces = 0;
    }

    /**
     * Starts the 20-tick redstone pulse and updates neighbours at once so they see strength 15;
     * tick updates them again when the pulse ends.
     */
    private void score(Player player) {
        redstoneTimer = redstoneDurationTicks;
        if (level != null) {
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        
            // Pay out the reward from the linked container
            if (!reward.isEmpty() && linkedContainerPos != null) {
                IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, linkedContainerPos, level.getBlockState(linkedContainerPos), level.getBlockEntity(linkedContainerPos), null);
                if (handler != null) {
                    // Extracts up to the remaining amount from each matching slot and merges the
                    // pieces into one stack, so a reward of 10 stored as 6 and 4 drops as one
                    // stack of 10. If the container holds less, the smaller amount drops.
                    int needed = reward.getCount();
                    ItemStack total = ItemStack.EMPTY;
                    for (int i = 0; i < handler.getSlots(); i++) {
                        ItemStack s = handler.getStackInSlot(i);
                        if (ItemStack.isSameItemSameComponents(s, reward)) {
                            ItemStack ext = handler.extractItem(i, needed, false);
                            if (total.isEmpty()) total = ext.copy();
                            else total.grow(ext.getCount());
                            needed -= ext.getCount();
                            if (needed <= 0) break;
                        }
                    }
                    if (!total.isEmpty()) {
                        // Drop at FACING offset
                        Direction facing = getBlockState().getValue(PlinkoBlock.FACING);
                        BlockPos dropPos = worldPosition.relative(facing);
                        ItemEntity ie = new ItemEntity(level, dropPos.getX() + 0.5, dropPos.getY() + 0.5, dropPos.getZ() + 0.5, total);
                        ie.setDeltaMovement(facing.getStepX() * 0.2, 0.2, facing.getStepZ() * 0.2);
                        level.addFreshEntity(ie);
                    }
                }
            }
        }
    }

    public int getRedstoneOutput() {
        return redstoneTimer > 0 ? redstoneSignalStrength : 0;
    }

    public int getScoreSpotIndex() { return scoreSpotIndex; }

    /**
     * Index 0 to 5 of the scoring slot; sent to clients in sync packets and passed to the menu.
     */
    public int scoreSpotIndex = 0;

    /**
     * The write order is the data layout (position, slot index, texture, cost, reward,
     * multiple-chips flag), and a reader must consume the same sequence.
     */
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(worldPosition);
        buffer.writeInt(scoreSpotIndex);
        buffer.writeInt(chipTexture);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, playCost);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, reward);
        buffer.writeBoolean(allowMultipleChips);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.jackpot.plinko");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu receives the values as they are at the moment it opens.
        return new PlinkoMenu(containerId, playerInventory, ContainerLevelAccess.create(level, worldPosition), worldPosition, scoreSpotIndex, chipTexture, playCost, reward, allowMultipleChips);
    }
}
