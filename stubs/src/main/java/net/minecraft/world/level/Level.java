// Stand-in for Minecraft's Level: a world that ticks with the server and keeps block states and block entities by position.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapability;

import standin.Host;

public abstract class Level implements BlockGetter {
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;

    protected Level(boolean isClientSide) {
        this(isClientSide, OVERWORLD);
    }

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final RandomSource random = RandomSource.create();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private long gameTime;

    private record ScheduledTick(BlockPos pos, Block block, long time) {
    }

    /** One tick: due scheduled block ticks (on the server), block entity tickers, then entities; removed entities leave. */
    public void tick() {
        gameTime++;
        if (this instanceof ServerLevel server) {
            List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.time() <= gameTime).toList();
            scheduledTicks.removeAll(due);
            for (ScheduledTick tick : due) {
                BlockState state = getBlockState(tick.pos());
                if (state.is(tick.block())) state.tick(server, tick.pos(), random);
            }
        }
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(blockEntity.getBlockPos());
            if (getBlockEntity(blockEntity.getBlockPos()) == blockEntity && state.getBlock() instanceof EntityBlock block) {
                BlockEntityTicker<?> ticker = block.getTicker(this, state, blockEntity.getType());
                if (ticker != null) tickBlockEntity(ticker, blockEntity, state);
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(BlockEntityTicker<T> ticker, BlockEntity blockEntity, BlockState state) {
        ticker.tick(this, blockEntity.getBlockPos(), state, (T) blockEntity);
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /** The server this level runs on (null on the client). */
    public MinecraftServer getServer() {
        return null;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** The players in this level. */
    public List<? extends Player> players() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** The entities (players too) of this class, not removed, whose boxes overlap the area. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        List<Entity> all = new ArrayList<>(entities);
        for (Player player : players()) if (!all.contains(player)) all.add(player);
        for (Entity entity : all) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)) found.add(type.cast(entity));
        }
        return found;
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    /** The server's level passes a changed block, with its block entity's update tag, on to the client's copy of it. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (isClientSide) return;
        BlockEntity blockEntity = getBlockEntity(pos);
        Host.clientBlockUpdated(pos, newState, blockEntity == null ? null : blockEntity.getUpdateTag(registryAccess()));
    }

    /** Tells the six neighbours of pos that the block there changed. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            getBlockState(neighbor).handleNeighborChanged(this, neighbor, block, pos, false);
        }
    }

    /** Tells the blocks beside pos (comparators read it) that its analog output changed. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction direction : List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST)) {
            BlockPos neighbor = pos.relative(direction);
            getBlockState(neighbor).handleNeighborChanged(this, neighbor, block, pos, false);
        }
    }

    /** The signal reaching pos from its neighbour in this direction: the neighbour's own, or, for a solid block, the strong power in it. */
    public int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        int signal = state.getSignal(this, pos, direction);
        if (!state.isRedstoneConductor(this, pos)) return signal;
        for (Direction side : Direction.values()) {
            signal = Math.max(signal, getBlockState(pos.relative(side)).getDirectSignal(this, pos.relative(side), side));
        }
        return signal;
    }

    /** Whether any neighbour gives pos a redstone signal. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (getSignal(pos.relative(direction), direction) > 0) return true;
        }
        return false;
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    // The stand-in has no world generation: the overworld is all plains (0.8), the nether all nether wastes (2.0)
    private static final Biome PLAINS = new Biome(0.8F);
    private static final Biome NETHER_WASTES = new Biome(2.0F);

    public Holder<Biome> getBiome(BlockPos pos) {
        Biome biome = dimension.equals(NETHER) ? NETHER_WASTES : PLAINS;
        return () -> biome;
    }

    /** Open to the sky: no solid block stands anywhere above pos. */
    public boolean canSeeSky(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> entry : blockStates.entrySet()) {
            BlockPos above = entry.getKey();
            if (above.getX() == pos.getX() && above.getZ() == pos.getZ() && above.getY() > pos.getY()
                    && entry.getValue().isRedstoneConductor(this, above)) {
                return false;
            }
        }
        return true;
    }

    /** The nearest player within the distance of the entity, or null. */
    public Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        for (Player player : players()) {
            double d = player.distanceToSqr(entity);
            if (d <= distance * distance && (nearest == null || d < nearest.distanceToSqr(entity))) nearest = player;
        }
        return nearest;
    }

    /** An entity event (death smoke, hearts) goes to the clients' copies of the entity; the stand-in sends none to them. */
    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    public DamageSources damageSources() {
        return DAMAGE_SOURCES;
    }

    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess() { };

    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public RegistryAccess registryAccess() {
        return REGISTRY_ACCESS;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blockStates.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * Puts the state at pos: the old state's onRemove runs (on the server), and a block with a block entity gets a new
     * one when there is none. False when the state was already there.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blockStates.remove(pos);
        else blockStates.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        else if (old.hasBlockEntity() && !old.is(state.getBlock())) removeBlockEntity(pos);
        if (state.getBlock() instanceof EntityBlock block && getBlockEntity(pos) == null) {
            BlockEntity blockEntity = block.newBlockEntity(pos, state);
            if (blockEntity != null) setBlockEntity(blockEntity);
        } else if (getBlockEntity(pos) != null) {
            getBlockEntity(pos).setBlockState(state);
        }
        if (!isClientSide) state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if (!isClientSide && (flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        return capability.getCapability(blockEntity, context);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
    }

    /** The first block (each a full cube) on the ray from the context's start to its end, in steps of 1/100 block. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(from.distanceToSqr(to)) * 100));
        BlockPos previous = BlockPos.containing(from);
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            Vec3 point = new Vec3(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
            BlockPos pos = BlockPos.containing(point);
            if (!getBlockState(pos).isAir()) {
                Direction face = Direction.getNearest(previous.getX() - pos.getX(), previous.getY() - pos.getY(), previous.getZ() - pos.getZ());
                return new BlockHitResult(point, face, pos, i == 0);
            }
            previous = pos;
        }
        return BlockHitResult.miss(to, Direction.getNearest(from.x - to.x, from.y - to.y, from.z - to.z), BlockPos.containing(to));
    }

    /** A sound at a block, printed as one line. */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Host.print("[sound] " + sound.getLocation() + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source) {
        playSound(player, pos, sound, source, 1.0F, 1.0F);
    }

    /** A sound at a point, printed as one line. */
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Host.print("[sound] " + sound.getLocation() + " at " + x + " " + y + " " + z);
    }
}
