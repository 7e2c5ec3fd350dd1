// Stand-in for Minecraft's FeatureFlags: the game's feature flags (only the vanilla one: no experiments).
package net.minecraft.world.flag;

import java.util.Set;

public class FeatureFlags {
    public static final FeatureFlagRegistry REGISTRY = new FeatureFlagRegistry(Set.of("minecraft:vanilla"));
}
