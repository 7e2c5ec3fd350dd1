// Stand-in for NeoForge's DataComponentIngredient: items that must carry a data component value, as its recipe JSON.
package net.neoforged.neoforge.common.crafting;

import java.util.function.Supplier;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class DataComponentIngredient extends Ingredient {
    private DataComponentIngredient(JsonObject json) {
        super(json);
    }

    public static <T> Ingredient of(boolean strict, Supplier<? extends DataComponentType<T>> type, T value, ItemLike... items) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "neoforge:components");
        JsonArray itemArray = new JsonArray();
        for (ItemLike item : items) itemArray.add(itemJson(item).get("item"));
        json.add("items", itemArray.size() == 1 ? itemArray.get(0) : itemArray);
        JsonObject components = new JsonObject();
        components.add(String.valueOf(Registry.byKey(Registries.DATA_COMPONENT_TYPE).getKey(type.get())),
                type.get().codec().encodeStart(JsonOps.INSTANCE, value).result().orElseThrow());
        json.add("components", components);
        json.addProperty("strict", strict);
        return new DataComponentIngredient(json);
    }
}
