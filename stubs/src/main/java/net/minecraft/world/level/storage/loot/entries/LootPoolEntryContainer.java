// Stand-in for Minecraft's LootPoolEntryContainer: one choice of a loot pool, taken when its conditions hold.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    private final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) {
        this.conditions = conditions;
    }

    public boolean canRun(LootParams params, RandomSource random) {
        return conditions.stream().allMatch(condition -> condition.test(params, random));
    }

    /**
     * Takes no luck here; in Minecraft an entry's weight is its weight plus quality times luck,
     * floored and never below zero.
     */
    public abstract int getWeight();

    public abstract void createItemStack(Consumer<ItemStack> output, LootParams params, RandomSource random);

    public abstract JsonObject toJson();

    protected void addConditions(JsonObject json) {
        if (conditions.isEmpty()) return;
        JsonArray array = new JsonArray();
        conditions.forEach(condition -> array.add(condition.toJson()));
        json.add("conditions", array);
    }

    public abstract static class Builder<T extends Builder<T>> implements ConditionUserBuilder<T> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        @Override
        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return getThis();
        }

        protected abstract T getThis();

        public abstract LootPoolEntryContainer build();
    }
}
