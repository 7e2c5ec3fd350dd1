// Stand-in for Minecraft's RecipeOutput: takes a built recipe and the advancement that unlocks it, both as JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface RecipeOutput {
    void accept(ResourceLocation id, JsonObject recipe, JsonObject unlockAdvancement);
}
