// Stand-in for Minecraft's BlockLootSubProvider: the loot tables of blocks (each under its block's loot table key),
// with the usual tables for a block that drops itself, a slab and a door; every known block must get one.
package net.minecraft.data.loot;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.ApplyExplosionDecay;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
    private static final ResourceLocation EMPTY = ResourceLocation.withDefaultNamespace("empty");
    private final Set<Item> explosionResistant;
    private final Map<ResourceKey<LootTable>, LootTable.Builder> map = new LinkedHashMap<>();

    /**
     * The enabled features and registries are ignored here; the game's version keeps both and
     * skips, in generate, every known block whose features are not enabled.
     */
    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
    }

    protected abstract void generate();

    protected abstract Iterable<Block> getKnownBlocks();

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        generate();
        Set<ResourceKey<LootTable>> done = new HashSet<>();
        for (Block block : getKnownBlocks()) {
            // a block with no loot table has the empty one; blocks that drop like another share its table
            ResourceKey<LootTable> key = block.getLootTable();
            if (key.location().equals(EMPTY) || !done.add(key)) continue;
            LootTable.Builder table = map.remove(key);
            if (table == null) throw new IllegalStateException("Missing loot table '" + key.location() + "' for " + block);
            output.accept(key, table);
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created loot tables for unknown blocks: " + map.keySet());
    }

    protected void add(Block block, LootTable.Builder table) {
        map.put(block.getLootTable(), table);
    }

    protected void add(Block block, Function<Block, LootTable.Builder> factory) {
        add(block, factory.apply(block));
    }

    protected void dropSelf(Block block) {
        add(block, LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(block)).when(ExplosionCondition.survivesExplosion())));
    }

    protected <T extends FunctionUserBuilder<T>> T applyExplosionDecay(ItemLike item, FunctionUserBuilder<T> builder) {
        return explosionResistant.contains(item.asItem()) ? builder.unwrap() : builder.apply(ApplyExplosionDecay.explosionDecay());
    }

    protected LootTable.Builder createSlabItemTable(Block block) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(applyExplosionDecay(block, LootItem.lootTableItem(block)
                        .apply(SetItemCountFunction.setCount(ConstantValue.exactly(2.0F))
                                .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(block)
                                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(SlabBlock.TYPE, SlabType.DOUBLE)))))));
    }

    protected LootTable.Builder createDoorTable(Block block) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(block).when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(block)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(DoorBlock.HALF, DoubleBlockHalf.LOWER))))
                .when(ExplosionCondition.survivesExplosion()));
    }
}
