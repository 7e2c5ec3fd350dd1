// Stand-in for Minecraft's ItemEnchantments: the enchantments on an item stack and their levels.
package net.minecraft.world.item.enchantment;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

public class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private final Map<Holder<Enchantment>, Integer> levels;

    public ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = Map.copyOf(levels);
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }
}
