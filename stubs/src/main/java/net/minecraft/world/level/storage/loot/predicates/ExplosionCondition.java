// Stand-in for Minecraft's ExplosionCondition: a drop survives an explosion of radius r with chance 1/r.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class ExplosionCondition implements LootItemCondition {
    public static LootItemCondition.Builder survivesExplosion() {
        return ExplosionCondition::new;
    }

    @Override
    public boolean test(LootParams params, RandomSource random) {
        Float radius = params.getParamOrNull(LootContextParams.EXPLOSION_RADIUS);
        return radius == null || random.nextFloat() <= 1.0F / radius;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("condition", "minecraft:survives_explosion");
        return json;
    }
}
