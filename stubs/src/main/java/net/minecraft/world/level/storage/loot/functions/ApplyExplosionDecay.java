// Stand-in for Minecraft's ApplyExplosionDecay: each item of the stack survives an explosion of radius r with chance 1/r.
package net.minecraft.world.level.storage.loot.functions;

import java.util.List;

import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class ApplyExplosionDecay extends LootItemConditionalFunction {
    private ApplyExplosionDecay() {
        super(List.of());
    }

    /**
     * The builder returned here cannot take conditions; Minecraft's explosionDecay returns a
     * conditional builder that accepts when(...).
     */
    public static LootItemFunction.Builder explosionDecay() {
        return ApplyExplosionDecay::new;
    }

    @Override
    protected ItemStack run(ItemStack stack, LootParams params, RandomSource random) {
        Float radius = params.getParamOrNull(LootContextParams.EXPLOSION_RADIUS);
        if (radius == null) return stack;
        int kept = 0;
        for (int i = 0; i < stack.getCount(); i++) {
            if (random.nextFloat() <= 1.0F / radius) kept++;
        }
        stack.setCount(kept);
        return stack;
    }

    @Override
    public JsonObject toJson() {
        return toJson("minecraft:explosion_decay");
    }
}
