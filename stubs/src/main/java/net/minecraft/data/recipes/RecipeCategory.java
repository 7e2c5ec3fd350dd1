// Stand-in for Minecraft's RecipeCategory: the recipe book tab of a recipe, and its crafting book category.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    BUILDING_BLOCKS("building_blocks", "building"),
    DECORATIONS("decorations", "misc"),
    REDSTONE("redstone", "redstone"),
    MISC("misc", "misc");

    private final String craftingCategory;

    RecipeCategory(String folderName, String craftingCategory) {
        this.craftingCategory = craftingCategory;
    }

    String craftingCategory() {
        return craftingCategory;
    }
}
