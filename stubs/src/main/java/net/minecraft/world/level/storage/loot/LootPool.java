// Stand-in for Minecraft's LootPool: rolls a number of times; each roll takes one of the choices whose conditions hold,
// by weight.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final NumberProvider rolls;

    private LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, NumberProvider rolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.rolls = rolls;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    void addRandomItems(Consumer<ItemStack> output, LootParams params, RandomSource random) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(params, random)) return;
        }
        // Unlike the game, no bonus rolls scaled by luck are added to this count.
        for (int roll = rolls.getInt(random); roll > 0; roll--) {
            List<LootPoolEntryContainer> choices = entries.stream().filter(entry -> entry.canRun(params, random)).toList();
            int total = choices.stream().mapToInt(LootPoolEntryContainer::getWeight).sum();
            if (total <= 0) continue;
            // Unlike the game, which takes a lone choice without drawing a number and leaves out
            // entries of weight 0 or less, a number is drawn even for one choice, so the random
            // sequence moves on differently.
            int pick = random.nextInt(total);
            for (LootPoolEntryContainer choice : choices) {
                pick -= choice.getWeight();
                if (pick < 0) {
                    choice.createItemStack(output, params, random);
                    break;
                }
            }
        }
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("rolls", rolls.toJson());
        json.addProperty("bonus_rolls", 0.0F);
        JsonArray array = new JsonArray();
        entries.forEach(entry -> array.add(entry.toJson()));
        json.add("entries", array);
        if (!conditions.isEmpty()) {
            JsonArray conditionArray = new JsonArray();
            conditions.forEach(condition -> conditionArray.add(condition.toJson()));
            json.add("conditions", conditionArray);
        }
        return json;
    }

    public static class Builder implements ConditionUserBuilder<Builder> {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        @Override
        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(List.copyOf(entries), List.copyOf(conditions), rolls);
        }
    }
}
