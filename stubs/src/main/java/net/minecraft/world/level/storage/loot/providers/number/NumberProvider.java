// Stand-in for Minecraft's NumberProvider: a number for a loot roll (rolls, counts), and its JSON.
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;

import net.minecraft.util.RandomSource;

public interface NumberProvider {
    float getFloat(RandomSource random);

    default int getInt(RandomSource random) {
        return Math.round(getFloat(random));
    }

    JsonElement toJson();
}
