// Stand-in for Minecraft's LootTable: pools of loot rolled together into stacks, and their JSON.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(null, List.of(), null);

    private final LootContextParamSet paramSet;
    private final List<LootPool> pools;
    private final ResourceLocation randomSequence;

    private LootTable(LootContextParamSet paramSet, List<LootPool> pools, ResourceLocation randomSequence) {
        this.paramSet = paramSet;
        this.pools = pools;
        this.randomSequence = randomSequence;
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> items = new ArrayList<>();
        // Unlike the game, which draws from the random sequence named in the table, the level's
        // own random is always used.
        RandomSource random = params.getLevel().getRandom();
        for (LootPool pool : pools) pool.addRandomItems(items::add, params, random);
        return items;
    }

    /** Puts the rolled stacks (the seed decides the roll) into empty slots of the container picked at random. */
    public void fill(Container container, LootParams params, long seed) {
        RandomSource random = RandomSource.create(seed);
        List<ItemStack> items = new ArrayList<>();
        for (LootPool pool : pools) pool.addRandomItems(items::add, params, random);
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) slots.add(slot);
        }
        // Unlike the game, which drops empty stacks and splits stacks to spread them over the free
        // slots, each stack goes whole into one random free slot.
        for (ItemStack item : items) {
            if (slots.isEmpty()) return;
            container.setItem(slots.remove(random.nextInt(slots.size())), item);
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (paramSet != null) json.addProperty("type", paramSet.name().toString());
        JsonArray array = new JsonArray();
        pools.forEach(pool -> array.add(pool.toJson()));
        json.add("pools", array);
        if (randomSequence != null) json.addProperty("random_sequence", randomSequence.toString());
        return json;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private LootContextParamSet paramSet;
        private ResourceLocation randomSequence;

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public Builder setParamSet(LootContextParamSet paramSet) {
            this.paramSet = paramSet;
            return this;
        }

        public Builder setRandomSequence(ResourceLocation randomSequence) {
            this.randomSequence = randomSequence;
            return this;
        }

        public LootTable build() {
            return new LootTable(paramSet, List.copyOf(pools), randomSequence);
        }
    }
}
