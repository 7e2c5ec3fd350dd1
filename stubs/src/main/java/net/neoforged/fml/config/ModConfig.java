// Stand-in for NeoForge's ModConfig: a config spec registered by a mod, kept in one file under config/.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        COMMON, SERVER;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
