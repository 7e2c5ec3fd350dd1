// Stand-in for Minecraft's Ingredient: what may fill one slot of a recipe (items or a tag), as its recipe JSON.
package net.minecraft.world.item.crafting;

import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * This keeps only the recipe JSON and cannot test a stack, unlike Minecraft's Ingredient, which
 * matches stacks.
 */
public class Ingredient {
    private final JsonElement json;

    protected Ingredient(JsonElement json) {
        this.json = json;
    }

    public static Ingredient of(ItemLike... items) {
        JsonArray array = new JsonArray();
        Stream.of(items).forEach(item -> array.add(itemJson(item)));
        return new Ingredient(array.size() == 1 ? array.get(0) : array);
    }

    public static Ingredient of(TagKey<Item> tag) {
        JsonObject json = new JsonObject();
        json.addProperty("tag", tag.location().toString());
        return new Ingredient(json);
    }

    protected static JsonObject itemJson(ItemLike item) {
        JsonObject json = new JsonObject();
        json.addProperty("item", BuiltInRegistries.ITEM.getKey(item.asItem()).toString());
        return json;
    }

    public JsonElement toJson() {
        return json;
    }
}
