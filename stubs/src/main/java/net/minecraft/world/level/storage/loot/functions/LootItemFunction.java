// Stand-in for Minecraft's LootItemFunction: changes a stack a loot roll made, and its JSON.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;

public interface LootItemFunction {
    /**
     * Takes params and a random source here; Minecraft's functions take a loot context.
     */
    ItemStack apply(ItemStack stack, LootParams params, RandomSource random);

    JsonObject toJson();

    @FunctionalInterface
    interface Builder {
        LootItemFunction build();
    }
}
