/*
 * Declares the block-state, model and naming assets for the mod's blocks through helper calls
 * inherited from JackpotAssetProvider, whose code decides the actual files written. Each call
 * pairs a registered block holder with its display name. The Avarice wood family also passes three
 * texture locations that the random* helpers share, while the sign helpers take only the first of
 * them. The four casino colors each repeat one identical eight-call sequence, so a new color or a
 * new member type has to be added in every group to keep them consistent.
 */
package net.elvador.jackpot.datagen;

import net.elvador.jackpot.registry.JackpotBlocks;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Runs as a data-generation provider; the only work it adds to its base class is the list of calls
 * in registerAssets.
 */
public class JackpotAssets extends JackpotAssetProvider {

    /**
     * Fixes the namespace to "jackpot", the same namespace every ResourceLocation in
     * registerAssets is built in, so the generated assets and the texture paths share one mod id.
     */
    public JackpotAssets(PackOutput output, ExistingFileHelper helper) {
        super(output, "jackpot", helper);
    }

    @Override
    protected void registerAssets() {
        // The cue stick goes through its own helper instead of one of the generic block helpers
        // used below.
        cueStickBlock(JackpotBlocks.CUE_STICK, "Cue Stick");

        logBlock(JackpotBlocks.AVARICE_LOG, "Avarice Log");

        // AVARICE

        randomPlankBlock(
                JackpotBlocks.AVARICE_PLANKS, "Avarice Planks",
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_1"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_2")
        );

        // Stairs, slab, fence, gate, button and pressure plate all receive the same three plank
        // textures as the planks above, in the same order: base, then _1, then _2. Changing the
        // set in one call and not the others makes the members of the family use different
        // variants.
        randomStairBlock(
                JackpotBlocks.AVARICE_STAIRS, "Avarice Stairs",
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_1"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_2")
        );

        randomSlabBlock(
                JackpotBlocks.AVARICE_SLAB, "Avarice Slab",
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_1"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_2")
        );

        randomFenceBlock(
                JackpotBlocks.AVARICE_FENCE, "Avarice Fence",
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_1"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_2")
        );

        randomFenceGateBlock(
                JackpotBlocks.AVARICE_FENCE_GATE, "Avarice Fence Gate",
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_1"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_2")
        );

        randomButtonBlock(
                JackpotBlocks.AVARICE_BUTTON, "Avarice Button",
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_1"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_2")
        );

        randomPressurePlateBlock(
                JackpotBlocks.AVARICE_PRESSURE_PLATE, "Avarice Pressure Plate",
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_1"),
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank_2")
        );

        // Sign helpers take the standing and wall holders together plus a single texture, and use
        // only the base plank texture, not the _1 or _2 variants.
        signBlock(
                JackpotBlocks.AVARICE_SIGN, JackpotBlocks.AVARICE_WALL_SIGN, "Avarice Sign",
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank")
        );

        hangingSignBlock(
                JackpotBlocks.AVARICE_HANGING_SIGN, JackpotBlocks.AVARICE_WALL_HANGING_SIGN, "Avarice Hanging Sign",
                ResourceLocation.fromNamespaceAndPath("jackpot", "block/avarice_plank")
        );

        // Door and trapdoor take no texture argument, unlike the random* helpers above.
        doorBlock(JackpotBlocks.AVARICE_DOOR, "Avarice Door");

        // Every trapdoor in this method passes true as the third argument, Avarice and all four
        // casino colors alike.
        trapdoorBlock(JackpotBlocks.AVARICE_TRAPDOOR, "Avarice Trapdoor", true);

        // BLUE CASINO

        simpleBlock(JackpotBlocks.BLUE_CASINO_BLOCK, "Blue Casino Block");
        // Slab and wall receive the color's full block as a second argument alongside their own
        // holder, referring back to the matching casino block.
        slabBlock(JackpotBlocks.BLUE_CASINO_SLAB, JackpotBlocks.BLUE_CASINO_BLOCK, "Blue Casino Slab");
        wallBlock(JackpotBlocks.BLUE_CASINO_WALL, JackpotBlocks.BLUE_CASINO_BLOCK, "Blue Casino Wall");
        simpleBlock(JackpotBlocks.BLUE_CASINO_BRICKS, "Blue Casino Bricks");
        simpleBlock(JackpotBlocks.BLUE_CASINO_TILES, "Blue Casino Tiles");
        // Like the cue stick, the cabochon pillar has a dedicated helper rather than going through
        // simpleBlock.
        cabochonPillarBlock(JackpotBlocks.BLUE_CASINO_CABOCHON_PILLAR, "Blue Casino Cabochon Pillar");
        doorBlock(JackpotBlocks.BLUE_CASINO_DOOR, "Blue Casino Door");
        trapdoorBlock(JackpotBlocks.BLUE_CASINO_TRAPDOOR, "Blue Casino Trapdoor", true);

        // GREEN CASINO

        simpleBlock(JackpotBlocks.GREEN_CASINO_BLOCK, "Green Casino Block");
        // Green, red and yellow mirror the blue sequence call for call, differing only in the
        // holders and names they pass.
        slabBlock(JackpotBlocks.GREEN_CASINO_SLAB, JackpotBlocks.GREEN_CASINO_BLOCK, "Green Casino Slab");
        wallBlock(JackpotBlocks.GREEN_CASINO_WALL, JackpotBlocks.GREEN_CASINO_BLOCK, "Green Casino Wall");
        simpleBlock(JackpotBlocks.GREEN_CASINO_BRICKS, "Green Casino Bricks");
        simpleBlock(JackpotBlocks.GREEN_CASINO_TILES, "Green Casino Tiles");
        cabochonPillarBlock(JackpotBlocks.GREEN_CASINO_CABOCHON_PILLAR, "Green Casino Cabochon Pillar");
        doorBlock(JackpotBlocks.GREEN_CASINO_DOOR, "Green Casino Door");
        trapdoorBlock(JackpotBlocks.GREEN_CASINO_TRAPDOOR, "Green Casino Trapdoor", true);

        // RED CASINO

        simpleBlock(JackpotBlocks.RED_CASINO_BLOCK, "Red Casino Block");
        slabBlock(JackpotBlocks.RED_CASINO_SLAB, JackpotBlocks.RED_CASINO_BLOCK, "Red Casino Slab");
        wallBlock(JackpotBlocks.RED_CASINO_WALL, JackpotBlocks.RED_CASINO_BLOCK, "Red Casino Wall");
        simpleBlock(JackpotBlocks.RED_CASINO_BRICKS, "Red Casino Bricks");
        simpleBlock(JackpotBlocks.RED_CASINO_TILES, "Red Casino Tiles");
        cabochonPillarBlock(JackpotBlocks.RED_CASINO_CABOCHON_PILLAR, "Red Casino Cabochon Pillar");
        doorBlock(JackpotBlocks.RED_CASINO_DOOR, "Red Casino Door");
        trapdoorBlock(JackpotBlocks.RED_CASINO_TRAPDOOR, "Red Casino Trapdoor", true);

        // YELLOW CASINO

        simpleBlock(JackpotBlocks.YELLOW_CASINO_BLOCK, "Yellow Casino Block");
        slabBlock(JackpotBlocks.YELLOW_CASINO_SLAB, JackpotBlocks.YELLOW_CASINO_BLOCK, "Yellow Casino Slab");
        wallBlock(JackpotBlocks.YELLOW_CASINO_WALL, JackpotBlocks.YELLOW_CASINO_BLOCK, "Yellow Casino Wall");
        simpleBlock(JackpotBlocks.YELLOW_CASINO_BRICKS, "Yellow Casino Bricks");
        simpleBlock(JackpotBlocks.YELLOW_CASINO_TILES, "Yellow Casino Tiles");
        cabochonPillarBlock(JackpotBlocks.YELLOW_CASINO_CABOCHON_PILLAR, "Yellow Casino Cabochon Pillar");
        doorBlock(JackpotBlocks.YELLOW_CASINO_DOOR, "Yellow Casino Door");
        trapdoorBlock(JackpotBlocks.YELLOW_CASINO_TRAPDOOR, "Yellow Casino Trapdoor", true);
    }
}
