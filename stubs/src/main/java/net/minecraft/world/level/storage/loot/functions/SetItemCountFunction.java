// Stand-in for Minecraft's SetItemCountFunction: sets the count of the stack.
package net.minecraft.world.level.storage.loot.functions;

import java.util.List;

import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction extends LootItemConditionalFunction {
    private final NumberProvider count;

    private SetItemCountFunction(List<LootItemCondition> conditions, NumberProvider count) {
        super(conditions);
        this.count = count;
    }

    public static LootItemConditionalFunction.Builder<?> setCount(NumberProvider count) {
        return new Builder(count);
    }

    @Override
    protected ItemStack run(ItemStack stack, LootParams params, RandomSource random) {
        // This stub sets the rolled count as it is; Minecraft clamps it to between zero and the
        // stack's maximum size.
        stack.setCount(count.getInt(random));
        return stack;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = toJson("minecraft:set_count");
        json.add("count", count.toJson());
        json.addProperty("add", false);
        return json;
    }

    private static class Builder extends LootItemConditionalFunction.Builder<Builder> {
        private final NumberProvider count;

        Builder(NumberProvider count) {
            this.count = count;
        }

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public LootItemFunction build() {
            return new SetItemCountFunction(List.copyOf(conditions), count);
        }
    }
}
