// Stand-in for Minecraft's UniformGenerator: a number picked evenly between a least and a most (a whole one for counts).
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;

public record UniformGenerator(float min, float max) implements NumberProvider {
    @Override
    public float getFloat(RandomSource random) {
        return min + random.nextFloat() * (max - min);
    }

    @Override
    public int getInt(RandomSource random) {
        int least = (int) Math.floor(min);
        return least + random.nextInt((int) Math.floor(max) - least + 1);
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:uniform");
        json.addProperty("min", min);
        json.addProperty("max", max);
        return json;
    }
}
