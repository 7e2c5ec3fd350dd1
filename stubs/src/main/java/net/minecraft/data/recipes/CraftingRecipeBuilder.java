// Stand-in for Minecraft's CraftingRecipeBuilder: what shaped and shapeless recipes share: category, result and the
// criteria that unlock the recipe (any one of them).
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class CraftingRecipeBuilder {
    protected final RecipeCategory category;
    protected final ItemStack result;
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    protected CraftingRecipeBuilder(RecipeCategory category, ItemStack result) {
        this.category = category;
        this.result = result;
    }

    protected void addCriterion(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
    }

    protected abstract JsonObject recipeJson();

    public void save(RecipeOutput output) {
        save(output, BuiltInRegistries.ITEM.getKey(result.getItem()));
    }

    public void save(RecipeOutput output, ResourceLocation id) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        JsonObject recipe = recipeJson();
        recipe.addProperty("category", category.craftingCategory());
        recipe.add("result", NbtOps.INSTANCE.convertTo(JsonOps.INSTANCE, result.save(new HolderLookup.Provider() { })));
        JsonObject advancementCriteria = new JsonObject();
        // The unlock advancement gets only the criteria added through addCriterion; the game's
        // builder also adds a has_the_recipe criterion to this any-of requirement.
        JsonArray anyOf = new JsonArray();
        criteria.forEach((name, criterion) -> {
            advancementCriteria.add(name, Advancement.criterionJson(criterion));
            anyOf.add(name);
        });
        JsonObject advancement = new JsonObject();
        advancement.addProperty("parent", "minecraft:recipes/root");
        advancement.add("criteria", advancementCriteria);
        JsonArray requirements = new JsonArray();
        requirements.add(anyOf);
        advancement.add("requirements", requirements);
        JsonObject rewards = new JsonObject();
        JsonArray recipes = new JsonArray();
        recipes.add(id.toString());
        rewards.add("recipes", recipes);
        advancement.add("rewards", rewards);
        output.accept(id, recipe, advancement);
    }
}
