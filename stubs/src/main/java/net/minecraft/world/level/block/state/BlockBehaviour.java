// Stand-in for Minecraft's BlockBehaviour: what every block does by default, and the properties a block is made with.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected abstract MapCodec<? extends Block> codec();

    /** The loot table of the block: blocks/<its id>, another block's with dropsLike, or the empty one with noLootTable. */
    public ResourceKey<LootTable> getLootTable() {
        if (properties.noLootTable) return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("empty"));
        if (properties.dropsLike != null) return properties.dropsLike.getLootTable();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey((Block) this);
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.isAir() ? Shapes.empty() : Shapes.block();
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /** Whether a player placing with this context may put another block here (air may always be replaced). */
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return state.isAir();
    }

    /** Called when the block has been put at pos. */
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** Called when a neighbouring block changed. */
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
    }

    /** A tick that was scheduled with Level.scheduleTick. */
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected boolean isSignalSource(BlockState state) {
        return false;
    }

    /** The redstone signal this block gives the neighbour that looks at it in this direction. */
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    /** The signal this block gives strongly, through a solid neighbour, in this direction. */
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected boolean hasAnalogOutputSignal(BlockState state) {
        return false;
    }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return 0;
    }

    /** Called when the block at pos changes; a block entity goes with its block. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    public static class Properties {
        private float destroyTime;
        private float explosionResistance;
        private boolean canOcclude = true;
        boolean hasCollision = true;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        // null: the block's own loot table; noLootTable: none; else the block whose loot it drops
        boolean noLootTable;
        Block dropsLike;
        boolean requiresCorrectToolForDrops;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            copy.destroyTime = block.properties.destroyTime;
            copy.explosionResistance = block.properties.explosionResistance;
            copy.canOcclude = block.properties.canOcclude;
            copy.hasCollision = block.properties.hasCollision;
            copy.lightEmission = block.properties.lightEmission;
            copy.noLootTable = block.properties.noLootTable;
            copy.dropsLike = block.properties.dropsLike;
            copy.requiresCorrectToolForDrops = block.properties.requiresCorrectToolForDrops;
            return copy;
        }

        boolean conducts() {
            return hasCollision && canOcclude;
        }

        public Properties noCollission() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /** Only the right tool makes the block drop anything. */
        public Properties requiresCorrectToolForDrops() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties noLootTable() {
            noLootTable = true;
            return this;
        }

        public Properties dropsLike(Block block) {
            dropsLike = block;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }
    }
}
