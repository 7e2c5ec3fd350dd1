/*
 * Generates the mod's crafting recipes during data generation. buildRecipes first loops over four
 * colour indices. Each pass picks that colour's name and blocks and emits one set of colour-keyed
 * recipes, where chips, bits and darts are told apart only by an integer data component set to the
 * loop index. After the loop it emits fixed recipes for game items, grow-light supplies, the
 * avarice wood set, and bricks, slabs and tiles cut from each colour's casino block. getAllChips
 * builds the ingredient that accepts a chip of any of the four colours, and several of the later
 * recipes use it.
 */
package net.elvador.jackpot.datagen;

import java.util.concurrent.CompletableFuture;

import net.elvador.jackpot.block.CabochonPillarBlock;
import net.elvador.jackpot.registry.JackpotBlocks;
import net.elvador.jackpot.registry.JackpotDataComponents;
import net.elvador.jackpot.registry.JackpotItems;
import net.elvador.jackpot.registry.JackpotTags;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.crafting.CompoundIngredient;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;

/**
 * Extends the vanilla recipe provider, whose run step calls buildRecipes and writes out each
 * recipe handed to the RecipeOutput.
 */
public class JackpotRecipeProvider extends RecipeProvider {
    /**
     * The registry lookup future goes straight to the base class; nothing in this class waits on
     * it or keeps it.
     */
    public JackpotRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries);
    }

    /**
     * Recipes saved without an explicit id take the id of their result item, so a result saved
     * that way must appear only once in this method, or two recipes would share an id.
     */
    @Override
    protected void buildRecipes(RecipeOutput output) {

        // Colour indices run 1 to 4. The same integer picks the names and blocks below and is
        // stored as the colour component on chips, bits and darts, so ingredients and outputs of
        // one pass always agree. Adding a colour means widening these bounds, adding an arm to
        // every switch below, and adding a term to getAllChips.
        for (int color = 1; color <= 4; color++) {

            // Gives the word used in criterion names and recipe ids, e.g. pass 3 yields
            // red_bits_from_chip and red_dart. The default arm exists because a switch expression
            // over int must be exhaustive; the loop bounds keep it from being reached, and the
            // same holds for every switch below.
            String colorName = switch (color) {
                case 1 -> "blue";
                case 2 -> "green";
                case 3 -> "red";
                case 4 -> "yellow";
                default -> "blue";
            };

            // Each of these switches maps the same index to that colour's variant, so the arm
            // order must agree across all of them: index 2 is green in every one.
            Block casinoBlock = switch (color) {
                case 1 -> JackpotBlocks.BLUE_CASINO_BLOCK.get();
                case 2 -> JackpotBlocks.GREEN_CASINO_BLOCK.get();
                case 3 -> JackpotBlocks.RED_CASINO_BLOCK.get();
                case 4 -> JackpotBlocks.YELLOW_CASINO_BLOCK.get();
                default -> JackpotBlocks.BLUE_CASINO_BLOCK.get();
            };

            CabochonPillarBlock pillarBlock = switch (color) {
                case 1 -> JackpotBlocks.BLUE_CASINO_CABOCHON_PILLAR.get();
                case 2 -> JackpotBlocks.GREEN_CASINO_CABOCHON_PILLAR.get();
                case 3 -> JackpotBlocks.RED_CASINO_CABOCHON_PILLAR.get();
                case 4 -> JackpotBlocks.YELLOW_CASINO_CABOCHON_PILLAR.get();
                default -> JackpotBlocks.BLUE_CASINO_CABOCHON_PILLAR.get();
            };

            // Door and trapdoor are fetched with their concrete block types, but the builders
            // below only need them as item-like results.
            DoorBlock doorBlock = switch (color) {
                case 1 -> JackpotBlocks.BLUE_CASINO_DOOR.get();
                case 2 -> JackpotBlocks.GREEN_CASINO_DOOR.get();
                case 3 -> JackpotBlocks.RED_CASINO_DOOR.get();
                case 4 -> JackpotBlocks.YELLOW_CASINO_DOOR.get();
                default -> JackpotBlocks.BLUE_CASINO_DOOR.get();
            };

            TrapDoorBlock trapdoorBlock = switch (color) {
                case 1 -> JackpotBlocks.BLUE_CASINO_TRAPDOOR.get();
                case 2 -> JackpotBlocks.GREEN_CASINO_TRAPDOOR.get();
                case 3 -> JackpotBlocks.RED_CASINO_TRAPDOOR.get();
                case 4 -> JackpotBlocks.YELLOW_CASINO_TRAPDOOR.get();
                default -> JackpotBlocks.BLUE_CASINO_TRAPDOOR.get();
            };

            Block slotMachineBlock = switch (color) {
                case 1 -> JackpotBlocks.BLUE_SLOT_MACHINE.get();
                case 2 -> JackpotBlocks.GREEN_SLOT_MACHINE.get();
                case 3 -> JackpotBlocks.RED_SLOT_MACHINE.get();
                case 4 -> JackpotBlocks.YELLOW_SLOT_MACHINE.get();
                default -> JackpotBlocks.BLUE_SLOT_MACHINE.get();
            };

            Block poolTableBlock = switch (color) {
                case 1 -> JackpotBlocks.BLUE_POOL_TABLE.get();
                case 2 -> JackpotBlocks.GREEN_POOL_TABLE.get();
                case 3 -> JackpotBlocks.RED_POOL_TABLE.get();
                case 4 -> JackpotBlocks.YELLOW_POOL_TABLE.get();
                default -> JackpotBlocks.BLUE_POOL_TABLE.get();
            };

            // The stool is the only per-colour block whose recipe also needs an avarice block, the
            // planks made later in this method.
            Block stoolBlock = switch (color) {
                case 1 -> JackpotBlocks.BLUE_STOOL.get();
                case 2 -> JackpotBlocks.GREEN_STOOL.get();
                case 3 -> JackpotBlocks.RED_STOOL.get();
                case 4 -> JackpotBlocks.YELLOW_STOOL.get();
                default -> JackpotBlocks.BLUE_STOOL.get();
            };

            // Chip, dart and bit outputs each use one shared item for every colour; only the
            // component set to the loop index tells them apart. A craft yields one chip, eight
            // darts or eight bits.
            ItemStack chipStack = new ItemStack(JackpotItems.CHIP.get());
            chipStack.set(JackpotDataComponents.CHIP_COLOR, color);
            ItemStack dartStack = new ItemStack(JackpotItems.DART.get(), 8);
            dartStack.set(JackpotDataComponents.DART_COLOR, color);
            ItemStack bitOutputStack = new ItemStack(JackpotItems.BIT.get(), 8);
            bitOutputStack.set(JackpotDataComponents.BIT_COLOR, color);

            // Non-strict matching: a stack matches if it is a chip (or bit) whose colour component
            // equals this pass's index, whatever other components it carries. A plain item
            // ingredient would accept every colour alike.
            Ingredient chipIngredient = DataComponentIngredient.of(false, JackpotDataComponents.CHIP_COLOR, color, JackpotItems.CHIP.get());
            Ingredient bitIngredient = DataComponentIngredient.of(false, JackpotDataComponents.BIT_COLOR, color, JackpotItems.BIT.get());

            // One chip of this colour breaks into eight bits, and chip_from_bits below turns eight
            // back into one, so the round trip neither gains nor loses. The explicit id is needed
            // because the result is the same bit item on all four passes, so the default id would
            // repeat. The unlock checks the chip item alone, so a chip of any colour unlocks this
            // recipe for all four colours.
            ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, bitOutputStack)
                    .requires(chipIngredient)
                    .unlockedBy("has_" + colorName + "_chip", has(JackpotItems.CHIP.get()))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_bits_from_chip"));

            // Two bits of this colour on one diagonal and two copper ingots on the other give four
            // casino blocks. When several unlockedBy criteria are given, having any one of them
            // unlocks the recipe.
            ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, casinoBlock, 4)
                    .pattern("BC")
                    .pattern("CB")
                    .define('B', bitIngredient)
                    .define('C', Items.COPPER_INGOT)
                    .unlockedBy("has_" + colorName + "_bit", has(JackpotItems.BIT.get()))
                    .unlockedBy(getHasName(Items.COPPER_INGOT), has(Items.COPPER_INGOT))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_casino_block"));

            // Four bits at the corners, four copper ingots on the edges and one redstone in the
            // centre make four pillars.
            ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, pillarBlock, 4)
                    .pattern("BCB")
                    .pattern("CRC")
                    .pattern("BCB")
                    .define('B', bitIngredient)
                    .define('C', Items.COPPER_INGOT)
                    .define('R', Items.REDSTONE)
                    .unlockedBy("has_" + colorName + "_bit", has(JackpotItems.BIT.get()))
                    .unlockedBy(getHasName(Items.COPPER_INGOT), has(Items.COPPER_INGOT))
                    .unlockedBy(getHasName(Items.REDSTONE), has(Items.REDSTONE))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_casino_cabochon_pillar"));

            // A ring of eight bits around an empty centre yields one chip carrying this colour,
            // reversing bits_from_chip above; it too needs its own id, since every colour's result
            // is the chip item.
            ShapedRecipeBuilder.shaped(RecipeCategory.MISC, chipStack)
                    .pattern("BBB")
                    .pattern("B B")
                    .pattern("BBB")
                    .define('B', bitIngredient)
                    .unlockedBy("has_" + colorName + "_bit", has(JackpotItems.BIT.get()))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_chip_from_bits"));

            // Flint stacked over one chip of this colour gives eight darts of the same colour. The
            // explicit id matters for the same reason as with the bits: every colour's darts are
            // the one dart item.
            ShapedRecipeBuilder.shaped(RecipeCategory.MISC, dartStack)
                    .pattern("F")
                    .pattern("C")
                    .define('F', Items.FLINT)
                    .define('C', chipIngredient)
                    .unlockedBy("has_" + colorName + "_chip", has(JackpotItems.CHIP.get()))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_dart"));

            // Six bits filling two rows give two trapdoors, while the door below takes the same
            // six bits in a two-wide column and gives three doors.
            ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, trapdoorBlock, 2)
                    .pattern("BBB")
                    .pattern("BBB")
                    .define('B', bitIngredient)
                    .unlockedBy("has_" + colorName + "_bit", has(JackpotItems.BIT.get()))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_trapdoor"));

            ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, doorBlock, 3)
                    .pattern("BB")
                    .pattern("BB")
                    .pattern("BB")
                    .define('B', bitIngredient)
                    .unlockedBy("has_" + colorName + "_bit", has(JackpotItems.BIT.get()))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_door"));

            // Two iron ingots flank a redstone above a row of three chips of this colour, giving
            // one slot machine filed under the redstone category.
            ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, slotMachineBlock, 1)
                    .pattern("IRI")
                    .pattern("BBB")
                    .define('B', chipIngredient)
                    .define('I', Items.IRON_INGOT)
                    .define('R', Items.REDSTONE)
                    .unlockedBy("has_" + colorName + "_chip", has(JackpotItems.CHIP.get()))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_slot_machine"));

            // Three bits sit over one avarice plank; the leading spaces keep the plank under the
            // right-hand bit column. The planks come from the avarice log recipe later in this
            // method.
            ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, stoolBlock, 1)
                    .pattern(" B")
                    .pattern("BB")
                    .pattern(" A")
                    .define('B', bitIngredient)
                    .define('A', JackpotBlocks.AVARICE_PLANKS)
                    .unlockedBy("has_" + colorName + "_bit", has(JackpotItems.BIT.get()))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_stool"));

            // Three chips of this colour over three items from the common stripped logs tag, so
            // stripped logs of any wood type fill the bottom row.
            ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, poolTableBlock, 1)
                    .pattern("CCC")
                    .pattern("SSS")
                    .define('C', chipIngredient)
                    .define('S', Tags.Items.STRIPPED_LOGS)
                    .unlockedBy("has_" + colorName + "_chip", has(JackpotItems.CHIP.get()))
                    .save(output, ResourceLocation.fromNamespaceAndPath("jackpot", colorName + "_pool_table"));
        }

        //Plinko
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.PLINKO.get(), 1)
                .pattern(" P ")
                .pattern("PCP")
                .pattern(" P ")
                .define('C', getAllChips())
                .define('P', ItemTags.PLANKS)
                .unlockedBy("has_chip", has(JackpotTags.Items.CHIPS))
                .save(output);

        // From here on the recipes are not per colour. Like the plinko recipe above, this one uses
        // getAllChips, so any of the four chip colours fills the slot, and its unlock checks the
        // chips item tag instead of one item. Plank, chip, plank in a single row gives two dart
        // boards.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.DART_BOARD.get(), 2)
                .pattern("PCP")
                .define('C', getAllChips())
                .define('P', ItemTags.PLANKS)
                .unlockedBy("has_chip", has(JackpotTags.Items.CHIPS))
                .save(output);

        // A chip of any colour on top of two sticks makes one cue stick.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, JackpotItems.CUE_STICK.get(), 1)
                .pattern("C")
                .pattern("S")
                .pattern("S")
                .define('C', getAllChips())
                .define('S', Items.STICK)
                .unlockedBy("has_chip", has(JackpotTags.Items.CHIPS))
                .save(output);

        // Shapeless: one MARIJUANA item plus three paper, in any grid position, gives one stogie;
        // the count on requires adds three separate paper slots.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, JackpotItems.STOGIE.get(), 1)
                .requires(JackpotItems.MARIJUANA.get())
                .requires(Items.PAPER, 3)
                .unlockedBy(getHasName(JackpotItems.MARIJUANA.get()), has(JackpotItems.MARIJUANA.get()))
                .save(output);

        //Grow lights
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, JackpotBlocks.HYDROPONIC_TRAY, 1)
                .pattern("IGI")
                .pattern("IBI")
                .pattern("III")
                .define('I', Items.IRON_INGOT)
                .define('G', Items.GLASS)
                .define('B', Items.WATER_BUCKET)
                .unlockedBy("has_bucket", has(Items.WATER_BUCKET))
                .save(output);

        // A lantern in the centre, glowstone blocks on the edges and redstone in the corners make
        // one grow light.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, JackpotBlocks.GROW_LIGHT, 1)
                .pattern("RGR")
                .pattern("GLG")
                .pattern("RGR")
                .define('R', Items.REDSTONE)
                .define('G', Items.GLOWSTONE)
                .define('L', Items.LANTERN)
                .unlockedBy("has_glowstone", has(Items.GLOWSTONE))
                .save(output);

        // Items.POTION is a plain item ingredient, which checks only the item and not its
        // components, so any potion stack fits. Potion, two bone meal and one glowstone dust give
        // two nutrient solutions.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, JackpotItems.NUTRIENT_SOLUTION, 2)
                .requires(Items.POTION)
                .requires(Items.BONE_MEAL, 2)
                .requires(Items.GLOWSTONE_DUST)
                .unlockedBy("has_bone_meal", has(Items.BONE_MEAL))
                .save(output);

        // The same any-potion base, here with redstone and sugar, gives two PH_BALANCER items.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, JackpotItems.PH_BALANCER, 2)
                .requires(Items.POTION)
                .requires(Items.REDSTONE)
                .requires(Items.SUGAR)
                .unlockedBy("has_redstone", has(Items.REDSTONE))
                .save(output);

        // Three separate getAllChips slots, so the three chips may each be a different colour;
        // together with three paper they make one card deck.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, JackpotItems.CARD_DECK, 1)
                .requires(getAllChips())
                .requires(getAllChips())
                .requires(getAllChips())
                .requires(Items.PAPER, 3)
                .unlockedBy("has_chip", has(JackpotTags.Items.CHIPS))
                .save(output);

        // ROOT_OF_ALL_EVIL in the top left over a two-by-two block of chips, in any mix of
        // colours, gives one DEALER_KEY.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, JackpotItems.DEALER_KEY, 1)
                .pattern("R ")
                .pattern("CC")
                .pattern("CC")
                .define('R', JackpotItems.ROOT_OF_ALL_EVIL)
                .define('C', getAllChips())
                .unlockedBy("has_chip", has(JackpotTags.Items.CHIPS))
                .save(output);

        //AVARICE BLOCKS

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.AVARICE_LOG, 8)
                .pattern("LLL")
                .pattern("LRL")
                .pattern("LLL")
                .define('L', ItemTags.LOGS)
                .define('R', JackpotItems.ROOT_OF_ALL_EVIL)
                .unlockedBy(getHasName(JackpotItems.ROOT_OF_ALL_EVIL.get()), has(JackpotItems.ROOT_OF_ALL_EVIL.get()))
                .save(output);

        // One avarice log gives six planks, which every avarice recipe below and the per-colour
        // stools consume. The log comes from the recipe just above: eight logs of any type around
        // one ROOT_OF_ALL_EVIL give eight avarice logs.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.AVARICE_PLANKS, 6)
                .requires(JackpotBlocks.AVARICE_LOG, 1)
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_LOG), has(JackpotBlocks.AVARICE_LOG))
                .save(output);

        // Standard stair shape: six planks give four stairs.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.AVARICE_STAIRS, 4)
                .pattern("P  ")
                .pattern("PP ")
                .pattern("PPP")
                .define('P', JackpotBlocks.AVARICE_PLANKS.get())
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_PLANKS), has(JackpotBlocks.AVARICE_PLANKS)).save(output);

        // Three planks in a row give six slabs, half a plank per slab.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.AVARICE_SLAB, 6)
                .pattern("PPP")
                .define('P', JackpotBlocks.AVARICE_PLANKS.get())
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_PLANKS), has(JackpotBlocks.AVARICE_PLANKS))
                .save(output);

        // Four planks and two sticks, planks on the outside, give three fences; the fence gate
        // below swaps the roles of the two items.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.AVARICE_FENCE, 3)
                .pattern("PSP")
                .pattern("PSP")
                .define('P', JackpotBlocks.AVARICE_PLANKS.get())
                .define('S', Items.STICK)
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_PLANKS), has(JackpotBlocks.AVARICE_PLANKS))
                .save(output);

        // Sticks in the outer columns and planks in the middle one give a single fence gate.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.AVARICE_FENCE_GATE, 1)
                .pattern("SPS")
                .pattern("SPS")
                .define('P', JackpotBlocks.AVARICE_PLANKS.get())
                .define('S', Items.STICK)
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_PLANKS), has(JackpotBlocks.AVARICE_PLANKS))
                .save(output);

        // Six planks in a two-wide column give three doors, the same ratio as the casino doors in
        // the loop.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.AVARICE_DOOR, 3)
                .pattern("PP")
                .pattern("PP")
                .pattern("PP")
                .define('P', JackpotBlocks.AVARICE_PLANKS.get())
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_PLANKS), has(JackpotBlocks.AVARICE_PLANKS))
                .save(output);

        // Six planks in two rows give two trapdoors.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.AVARICE_TRAPDOOR, 2)
                .pattern("PPP")
                .pattern("PPP")
                .define('P', JackpotBlocks.AVARICE_PLANKS.get())
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_PLANKS), has(JackpotBlocks.AVARICE_PLANKS))
                .save(output);

        // A single plank, shapeless, gives one button, filed under redstone together with the
        // pressure plate.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.REDSTONE, JackpotBlocks.AVARICE_BUTTON, 1)
                .requires(JackpotBlocks.AVARICE_PLANKS.get(), 1)
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_PLANKS), has(JackpotBlocks.AVARICE_PLANKS))
                .save(output);

        // Two planks side by side give one pressure plate.
        ShapedRecipeBuilder.shaped(RecipeCategory.REDSTONE, JackpotBlocks.AVARICE_PRESSURE_PLATE, 1)
                .pattern("PP")
                .define('P', JackpotBlocks.AVARICE_PLANKS.get())
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_PLANKS), has(JackpotBlocks.AVARICE_PLANKS))
                .save(output);

        // Six planks over a centred stick give three signs.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, JackpotBlocks.AVARICE_SIGN, 3)
                .pattern("PPP")
                .pattern("PPP")
                .pattern(" S ")
                .define('P', JackpotBlocks.AVARICE_PLANKS.get())
                .define('S', Items.STICK)
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_PLANKS), has(JackpotBlocks.AVARICE_PLANKS))
                .save(output);

        // Two chains above six avarice logs, not planks, give six hanging signs, so the unlock
        // follows the log.
        ShapedRecipeBuilder.shaped(RecipeCategory.DECORATIONS, JackpotBlocks.AVARICE_HANGING_SIGN, 6)
                .pattern("C C")
                .pattern("LLL")
                .pattern("LLL")
                .define('C', Items.CHAIN)
                .define('L', JackpotBlocks.AVARICE_LOG.get())
                .unlockedBy(getHasName(JackpotBlocks.AVARICE_LOG), has(JackpotBlocks.AVARICE_LOG))
                .save(output);

        // Each colour gets the same three steps: four casino blocks in a square give four bricks,
        // three blocks in a row give six slabs, and four slabs in a square give two tiles. These
        // recipes take their default ids, so each result block may appear once.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.BLUE_CASINO_BRICKS.get(), 4)
                .pattern("CC")
                .pattern("CC")
                .define('C', JackpotBlocks.BLUE_CASINO_BLOCK.get())
                .unlockedBy(getHasName(JackpotBlocks.BLUE_CASINO_BLOCK.get()), has(JackpotBlocks.BLUE_CASINO_BLOCK.get()))
                .save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.GREEN_CASINO_BRICKS.get(), 4)
                .pattern("CC")
                .pattern("CC")
                .define('C', JackpotBlocks.GREEN_CASINO_BLOCK.get())
                .unlockedBy(getHasName(JackpotBlocks.GREEN_CASINO_BLOCK.get()), has(JackpotBlocks.GREEN_CASINO_BLOCK.get()))
                .save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.RED_CASINO_BRICKS.get(), 4)
                .pattern("CC")
                .pattern("CC")
                .define('C', JackpotBlocks.RED_CASINO_BLOCK.get())
                .unlockedBy(getHasName(JackpotBlocks.RED_CASINO_BLOCK.get()), has(JackpotBlocks.RED_CASINO_BLOCK.get()))
                .save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.YELLOW_CASINO_BRICKS.get(), 4)
                .pattern("CC")
                .pattern("CC")
                .define('C', JackpotBlocks.YELLOW_CASINO_BLOCK.get())
                .unlockedBy(getHasName(JackpotBlocks.YELLOW_CASINO_BLOCK.get()), has(JackpotBlocks.YELLOW_CASINO_BLOCK.get()))
                .save(output);



        // These slabs also feed the tile recipes below, so removing a slab recipe leaves that
        // colour's tiles with no recipe in this method.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.BLUE_CASINO_SLAB.get(), 6)
                .pattern("CCC")
                .define('C', JackpotBlocks.BLUE_CASINO_BLOCK.get())
                .unlockedBy(getHasName(JackpotBlocks.BLUE_CASINO_BLOCK.get()), has(JackpotBlocks.BLUE_CASINO_BLOCK.get()))
                .save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.GREEN_CASINO_SLAB.get(), 6)
                .pattern("CCC")
                .define('C', JackpotBlocks.GREEN_CASINO_BLOCK.get())
                .unlockedBy(getHasName(JackpotBlocks.GREEN_CASINO_BLOCK.get()), has(JackpotBlocks.GREEN_CASINO_BLOCK.get()))
                .save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.RED_CASINO_SLAB.get(), 6)
                .pattern("CCC")
                .define('C', JackpotBlocks.RED_CASINO_BLOCK.get())
                .unlockedBy(getHasName(JackpotBlocks.RED_CASINO_BLOCK.get()), has(JackpotBlocks.RED_CASINO_BLOCK.get()))
                .save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.YELLOW_CASINO_SLAB.get(), 6)
                .pattern("CCC")
                .define('C', JackpotBlocks.YELLOW_CASINO_BLOCK.get())
                .unlockedBy(getHasName(JackpotBlocks.YELLOW_CASINO_BLOCK.get()), has(JackpotBlocks.YELLOW_CASINO_BLOCK.get()))
                .save(output);

        // Four slabs of one colour give two tiles, the two blocks' worth that four slabs hold. The
        // ingredient is the concrete slab block, so colours cannot be mixed.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.BLUE_CASINO_TILES.get(), 2)
                .pattern("CC")
                .pattern("CC")
                .define('C', JackpotBlocks.BLUE_CASINO_SLAB.get())
                .unlockedBy(getHasName(JackpotBlocks.BLUE_CASINO_SLAB.get()), has(JackpotBlocks.BLUE_CASINO_SLAB.get()))
                .save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.GREEN_CASINO_TILES.get(), 2)
                .pattern("CC")
                .pattern("CC")
                .define('C', JackpotBlocks.GREEN_CASINO_SLAB.get())
                .unlockedBy(getHasName(JackpotBlocks.GREEN_CASINO_SLAB.get()), has(JackpotBlocks.GREEN_CASINO_SLAB.get()))
                .save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.RED_CASINO_TILES.get(), 2)
                .pattern("CC")
                .pattern("CC")
                .define('C', JackpotBlocks.RED_CASINO_SLAB.get())
                .unlockedBy(getHasName(JackpotBlocks.RED_CASINO_SLAB.get()), has(JackpotBlocks.RED_CASINO_SLAB.get()))
                .save(output);

        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, JackpotBlocks.YELLOW_CASINO_TILES.get(), 2)
                .pattern("CC")
                .pattern("CC")
                .define('C', JackpotBlocks.YELLOW_CASINO_SLAB.get())
                .unlockedBy(getHasName(JackpotBlocks.YELLOW_CASINO_SLAB.get()), has(JackpotBlocks.YELLOW_CASINO_SLAB.get()))
                .save(output);

    }

    /**
     * Builds a compound ingredient from four non-strict component ingredients, one for each colour
     * 1 to 4, so it matches a chip whose colour component is any of those values. A new ingredient
     * is built on every call. A chip with no colour component, or with any other value, matches
     * none of the four.
     */
    public static Ingredient getAllChips() {
        return CompoundIngredient.of(
                DataComponentIngredient.of(false, JackpotDataComponents.CHIP_COLOR, 1, JackpotItems.CHIP.get()),
                DataComponentIngredient.of(false, JackpotDataComponents.CHIP_COLOR, 2, JackpotItems.CHIP.get()),
                DataComponentIngredient.of(false, JackpotDataComponents.CHIP_COLOR, 3, JackpotItems.CHIP.get()),
                DataComponentIngredient.of(false, JackpotDataComponents.CHIP_COLOR, 4, JackpotItems.CHIP.get())
        );
    }
}
