// Stand-in for Minecraft's LootContextParamSets: the kinds of loot roll.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParamSets {
    public static final LootContextParamSet CHEST = create("chest");
    public static final LootContextParamSet ENTITY = create("entity");
    public static final LootContextParamSet BLOCK = create("block");

    private static LootContextParamSet create(String name) {
        // Name only; Minecraft's sets also list the params each roll requires.
        return new LootContextParamSet(ResourceLocation.withDefaultNamespace(name));
    }
}
