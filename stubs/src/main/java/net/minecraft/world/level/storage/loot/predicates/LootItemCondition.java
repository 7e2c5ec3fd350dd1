// Stand-in for Minecraft's LootItemCondition: a test on a loot roll, and its JSON.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.LootParams;

public interface LootItemCondition {
    boolean test(LootParams params, RandomSource random);

    JsonObject toJson();

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
