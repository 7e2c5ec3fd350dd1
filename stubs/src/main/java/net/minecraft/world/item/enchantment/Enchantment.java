// Stand-in for Minecraft's Enchantment: an enchantment (the host loads the mods' data/NS/enchantment/*.json files,
// Enchantments registers the vanilla ones).
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final int maxLevel;

    public Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
