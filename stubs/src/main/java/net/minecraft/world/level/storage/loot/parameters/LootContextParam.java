// Stand-in for Minecraft's LootContextParam: the name of one thing a loot roll can know (where, who, with what).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public record LootContextParam<T>(ResourceLocation name) {
}
