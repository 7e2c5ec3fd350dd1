// Stand-in for Minecraft's Enchantments: the vanilla enchantments the mods name, registered under minecraft ids with
// their highest level.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch", 1);
    public static final ResourceKey<Enchantment> THORNS = register("thorns", 3);

    private static ResourceKey<Enchantment> register(String name, int maxLevel) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
        Registry.byKey(Registries.ENCHANTMENT).register(key.location(), new Enchantment(maxLevel));
        return key;
    }
}
