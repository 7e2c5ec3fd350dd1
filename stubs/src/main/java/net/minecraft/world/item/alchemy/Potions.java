// Stand-in for Minecraft's Potions: the vanilla potions the mods name, registered under minecraft ids.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Potions {
    public static final Holder<Potion> WATER = register("water", new Potion());

    private static Holder<Potion> register(String name, Potion potion) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.POTION.register(id, potion);
        return DeferredHolder.create(BuiltInRegistries.POTION.key(), id);
    }
}
