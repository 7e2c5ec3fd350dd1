// Stand-in for Minecraft's FeatureFlagRegistry: the feature flags the game knows.
package net.minecraft.world.flag;

import java.util.Set;

public class FeatureFlagRegistry {
    private final Set<String> names;

    FeatureFlagRegistry(Set<String> names) {
        this.names = names;
    }

    public FeatureFlagSet allFlags() {
        return new FeatureFlagSet(names);
    }
}
