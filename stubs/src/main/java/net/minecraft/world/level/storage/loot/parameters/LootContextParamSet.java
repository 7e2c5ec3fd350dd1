// Stand-in for Minecraft's LootContextParamSet: a kind of loot roll (block, chest, entity), by its name.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public record LootContextParamSet(ResourceLocation name) {
}
