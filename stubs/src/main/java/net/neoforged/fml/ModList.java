// Stand-in for NeoForge's ModList: the mod ids read from every META-INF/neoforge.mods.toml on the class path.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    private static ModList instance = new ModList(Set.of());

    private final Set<String> modIds;

    public ModList(Set<String> modIds) {
        this.modIds = Set.copyOf(modIds);
    }

    public static ModList get() {
        return instance;
    }

    public static void set(ModList list) {
        instance = list;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
