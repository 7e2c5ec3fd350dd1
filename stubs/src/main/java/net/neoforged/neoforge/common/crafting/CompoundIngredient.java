// Stand-in for NeoForge's CompoundIngredient: any of several ingredients, as its recipe JSON.
package net.neoforged.neoforge.common.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.world.item.crafting.Ingredient;

public class CompoundIngredient extends Ingredient {
    private CompoundIngredient(JsonObject json) {
        super(json);
    }

    /**
     * NeoForge rejects zero children and returns one child unwrapped, but here both are wrapped.
     */
    public static Ingredient of(Ingredient... children) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "neoforge:compound");
        JsonArray array = new JsonArray();
        for (Ingredient child : children) array.add(child.toJson());
        json.add("children", array);
        return new CompoundIngredient(json);
    }
}
