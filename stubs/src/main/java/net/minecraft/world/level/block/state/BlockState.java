// Stand-in for Minecraft's BlockState: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import standin.TagFiles;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    /** Whether the block is named in the tag's files (data/NS/tags/block/PATH.json on the class path). */
    public boolean is(TagKey<Block> tag) {
        return TagFiles.contains(tag, BuiltInRegistries.BLOCK.getKey(block));
    }

    public boolean isAir() {
        // Only Blocks.AIR counts here, unlike the game, where cave air and void air are air as
        // well.
        return block == Blocks.AIR;
    }

    public boolean hasBlockEntity() {
        return block instanceof EntityBlock;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("No property " + property.getName() + " in " + this);
        @SuppressWarnings("unchecked") T result = (T) value;
        return result;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.getName() + " in " + this);
        // Unlike the game, a value outside the property's possible values is accepted. Each call
        // also makes a new state rather than giving back one shared instance, so compare states
        // with equals, not ==.
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        block.onRemove(this, level, pos, newState, movedByPiston);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return block.useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
    }

    public <T extends Comparable<T>> boolean hasProperty(Property<T> property) {
        return values.containsKey(property);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return block.getShape(this, level, pos, CollisionContext.empty());
    }

    /** Whether the block's shape covers the whole of this face (something can stand on it or hang from it). */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // Unlike the game, which tests the block's support shape as a whole, one box has to cover
        // the face by itself, so a face covered only by two boxes together is not sturdy.
        for (AABB box : getShape(level, pos).toAabbs()) {
            boolean covers = switch (face.getAxis()) {
                case X -> box.minY <= 0 && box.maxY >= 1 && box.minZ <= 0 && box.maxZ >= 1;
                case Y -> box.minX <= 0 && box.maxX >= 1 && box.minZ <= 0 && box.maxZ >= 1;
                case Z -> box.minX <= 0 && box.maxX >= 1 && box.minY <= 0 && box.maxY >= 1;
            };
            double side = switch (face) {
                case DOWN -> box.minY; case UP -> box.maxY; case NORTH -> box.minZ; case SOUTH -> box.maxZ; case WEST -> box.minX; case EAST -> box.maxX;
            };
            if (covers && side == (face.getStepX() + face.getStepY() + face.getStepZ() > 0 ? 1 : 0)) return true;
        }
        return false;
    }

    public boolean requiresCorrectToolForDrops() {
        return block.properties.requiresCorrectToolForDrops;
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return block.canBeReplaced(this, context);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        block.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        block.neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.tick(this, level, pos, random);
    }

    public boolean isSignalSource() {
        return block.isSignalSource(this);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return block.getSignal(this, level, pos, direction);
    }

    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return block.getDirectSignal(this, level, pos, direction);
    }

    /** What a comparator reads from the block: its analog output, or 0 when it has none. */
    public int getAnalogOutputSignal(Level level, BlockPos pos) {
        return block.hasAnalogOutputSignal(this) ? block.getAnalogOutputSignal(this, level, pos) : 0;
    }

    /** A solid block that passes on strong redstone power: not air, not a signal source, with collision and occlusion. */
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        // Unlike the game, which by default asks whether the collision shape is a full block, only
        // the two property flags decide here, and every signal source is left out.
        return !isAir() && !isSignalSource() && block.properties.conducts();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState other && block == other.block && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, values);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}" + (values.isEmpty() ? "" : values);
    }
}
