/*
 * Builds the block loot tables for the mod's blocks during data generation. The constructor passes
 * an empty explosion-resistant set and all feature flags. generate assigns a table to each block:
 * mostly self-drops, with vanilla slab and door tables for slabs and doors. createCueStickDrops
 * builds a table whose item count follows the block's STICKS property. getKnownBlocks supplies the
 * block list that the base class checks against the tables added in generate, leaving out three
 * blocks that receive no table here.
 */
package net.elvador.jackpot.datagen;

import java.util.Set;

import net.elvador.jackpot.block.CueStickBlock;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public class JackpotBlockLoot extends BlockLootSubProvider {

    public JackpotBlockLoot(HolderLookup.Provider registries) {
        // Set.of() leaves no item exempt from explosion handling, so applyExplosionDecay in the
        // cue stick table takes effect. Enabling all feature flags means no block is skipped for
        // being behind a disabled flag.
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
    }

    @Override
    protected void generate() {

        dropSelf(JackpotBlocks.PLINKO.get());
        dropSelf(JackpotBlocks.DART_BOARD.get());
        // The cue stick cannot use dropSelf because the dropped count has to match the block's
        // STICKS state.
        add(JackpotBlocks.CUE_STICK.get(), this::createCueStickDrops);

        dropSelf(JackpotBlocks.AVARICE_LOG.get());
        dropSelf(JackpotBlocks.AVARICE_PLANKS.get());
        dropSelf(JackpotBlocks.AVARICE_STAIRS.get());
        // Slabs use the vanilla slab table, which drops two items from a double slab and one
        // otherwise, instead of dropSelf.
        add(JackpotBlocks.AVARICE_SLAB.get(), block -> createSlabItemTable(block));
        dropSelf(JackpotBlocks.AVARICE_FENCE.get());
        dropSelf(JackpotBlocks.AVARICE_FENCE_GATE.get());
        // Doors use the vanilla door table, which drops only from the lower half, so a broken
        // two-block door yields one item.
        add(JackpotBlocks.AVARICE_DOOR.get(), block -> createDoorTable(block));
        dropSelf(JackpotBlocks.AVARICE_TRAPDOOR.get());
        dropSelf(JackpotBlocks.AVARICE_BUTTON.get());
        dropSelf(JackpotBlocks.AVARICE_PRESSURE_PLATE.get());
        dropSelf(JackpotBlocks.AVARICE_SIGN.get());
        dropSelf(JackpotBlocks.AVARICE_HANGING_SIGN.get());
        dropSelf(JackpotBlocks.BLUE_STOOL.get());
        dropSelf(JackpotBlocks.GREEN_STOOL.get());
        dropSelf(JackpotBlocks.RED_STOOL.get());
        dropSelf(JackpotBlocks.YELLOW_STOOL.get());
        dropSelf(JackpotBlocks.BLUE_SLOT_MACHINE.get());
        dropSelf(JackpotBlocks.GREEN_SLOT_MACHINE.get());
        dropSelf(JackpotBlocks.RED_SLOT_MACHINE.get());
        dropSelf(JackpotBlocks.YELLOW_SLOT_MACHINE.get());
        dropSelf(JackpotBlocks.BLUE_POOL_TABLE.get());
        dropSelf(JackpotBlocks.GREEN_POOL_TABLE.get());
        dropSelf(JackpotBlocks.RED_POOL_TABLE.get());
        dropSelf(JackpotBlocks.YELLOW_POOL_TABLE.get());

        // Each casino color repeats the same eight entries (block, slab, wall, bricks, tiles,
        // pillar, door, trapdoor), with slabs and doors again using the vanilla tables.
        dropSelf(JackpotBlocks.BLUE_CASINO_BLOCK.get());
        add(JackpotBlocks.BLUE_CASINO_SLAB.get(), block -> createSlabItemTable(block));
        dropSelf(JackpotBlocks.BLUE_CASINO_WALL.get());
        dropSelf(JackpotBlocks.BLUE_CASINO_BRICKS.get());
        dropSelf(JackpotBlocks.BLUE_CASINO_TILES.get());
        dropSelf(JackpotBlocks.BLUE_CASINO_CABOCHON_PILLAR.get());
        add(JackpotBlocks.BLUE_CASINO_DOOR.get(), block -> createDoorTable(block));
        dropSelf(JackpotBlocks.BLUE_CASINO_TRAPDOOR.get());

        dropSelf(JackpotBlocks.GREEN_CASINO_BLOCK.get());
        add(JackpotBlocks.GREEN_CASINO_SLAB.get(), block -> createSlabItemTable(block));
        dropSelf(JackpotBlocks.GREEN_CASINO_WALL.get());
        dropSelf(JackpotBlocks.GREEN_CASINO_BRICKS.get());
        dropSelf(JackpotBlocks.GREEN_CASINO_TILES.get());
        dropSelf(JackpotBlocks.GREEN_CASINO_CABOCHON_PILLAR.get());
        add(JackpotBlocks.GREEN_CASINO_DOOR.get(), block -> createDoorTable(block));
        dropSelf(JackpotBlocks.GREEN_CASINO_TRAPDOOR.get());

        dropSelf(JackpotBlocks.RED_CASINO_BLOCK.get());
        add(JackpotBlocks.RED_CASINO_SLAB.get(), block -> createSlabItemTable(block));
        dropSelf(JackpotBlocks.RED_CASINO_WALL.get());
        dropSelf(JackpotBlocks.RED_CASINO_BRICKS.get());
        dropSelf(JackpotBlocks.RED_CASINO_TILES.get());
        dropSelf(JackpotBlocks.RED_CASINO_CABOCHON_PILLAR.get());
        add(JackpotBlocks.RED_CASINO_DOOR.get(), block -> createDoorTable(block));
        dropSelf(JackpotBlocks.RED_CASINO_TRAPDOOR.get());

        dropSelf(JackpotBlocks.YELLOW_CASINO_BLOCK.get());
        add(JackpotBlocks.YELLOW_CASINO_SLAB.get(), block -> createSlabItemTable(block));
        dropSelf(JackpotBlocks.YELLOW_CASINO_WALL.get());
        dropSelf(JackpotBlocks.YELLOW_CASINO_BRICKS.get());
        dropSelf(JackpotBlocks.YELLOW_CASINO_TILES.get());
        dropSelf(JackpotBlocks.YELLOW_CASINO_CABOCHON_PILLAR.get());
        add(JackpotBlocks.YELLOW_CASINO_DOOR.get(), block -> createDoorTable(block));
        dropSelf(JackpotBlocks.YELLOW_CASINO_TRAPDOOR.get());

        dropSelf(JackpotBlocks.HYDROPONIC_TRAY.get());
        dropSelf(JackpotBlocks.GROW_LIGHT.get());
    }

    /**
     * Makes a single roll over one entry of the block itself, then applies three set-count
     * functions, each guarded by a STICKS equality check. At most one condition passes for a given
     * state, so the functions never overwrite each other. With STICKS at 3, only the middle one
     * applies and three items drop. A STICKS value outside 2 to 4 matches none of them and leaves
     * the entry's default count of one.
     */
    protected LootTable.Builder createCueStickDrops(Block pBlock) {
        // applyExplosionDecay appends its function after the count functions are attached, so when
        // an explosion breaks the block, the decay acts on the count that was already set.
        return LootTable.lootTable()
                .withPool(
                        LootPool.lootPool()
                                .setRolls(ConstantValue.exactly(1))
                                .add(this.applyExplosionDecay(pBlock, LootItem.lootTableItem(pBlock)
                                        .apply(SetItemCountFunction.setCount(ConstantValue.exactly(2))
                                                .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(pBlock)
                                                        .setProperties(StatePropertiesPredicate.Builder.properties()
                                                                .hasProperty(CueStickBlock.STICKS, 2))))
                                        .apply(SetItemCountFunction.setCount(ConstantValue.exactly(3))
                                                .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(pBlock)
                                                        .setProperties(StatePropertiesPredicate.Builder.properties()
                                                                .hasProperty(CueStickBlock.STICKS, 3))))
                                        .apply(SetItemCountFunction.setCount(ConstantValue.exactly(4))
                                                .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(pBlock)
                                                        .setProperties(StatePropertiesPredicate.Builder.properties()
                                                                .hasProperty(CueStickBlock.STICKS, 4))))))
                );
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Lists every block registered through JackpotBlocks.BLOCKS except STOGIE_BOX, CARD_DECK
        // and CHIP_BLOCK. The base class expects generate to add a table for each block returned
        // here, so a newly registered block needs either a call in generate or an entry in this
        // exclusion filter.
        return JackpotBlocks.BLOCKS.getEntries().stream().map(Holder::value).filter(block -> block != JackpotBlocks.STOGIE_BOX.get() && block != JackpotBlocks.CARD_DECK.get() && block != JackpotBlocks.CHIP_BLOCK.get()).toList();
    }
}
