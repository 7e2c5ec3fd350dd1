// Stand-in for Minecraft's LootItemConditionalFunction: a loot function that runs only when its conditions hold.
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    private final List<LootItemCondition> conditions;

    protected LootItemConditionalFunction(List<LootItemCondition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public final ItemStack apply(ItemStack stack, LootParams params, RandomSource random) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(params, random)) return stack;
        }
        return run(stack, params, random);
    }

    protected abstract ItemStack run(ItemStack stack, LootParams params, RandomSource random);

    /** The JSON of the function with its type; conditions are added here. */
    protected JsonObject toJson(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("function", type);
        if (!conditions.isEmpty()) {
            JsonArray array = new JsonArray();
            conditions.forEach(condition -> array.add(condition.toJson()));
            json.add("conditions", array);
        }
        return json;
    }

    public abstract static class Builder<T extends Builder<T>> implements LootItemFunction.Builder, ConditionUserBuilder<T> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        @Override
        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return getThis();
        }

        protected abstract T getThis();
    }
}
