// Stand-in for Minecraft's Attributes: the vanilla attributes the mods use, registered under minecraft ids.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", new Attribute(20.0, 1.0, 1024.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", new Attribute(0.7, 0.0, 1024.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", new Attribute(2.0, 0.0, 2048.0));
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", new Attribute(32.0, 0.0, 2048.0));
    public static final Holder<Attribute> JUMP_STRENGTH = register("generic.jump_strength", new Attribute(0.42, 0.0, 32.0));
    public static final Holder<Attribute> LUCK = register("generic.luck", new Attribute(0.0, -1024.0, 1024.0));

    private static Holder<Attribute> register(String name, Attribute attribute) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.ATTRIBUTE.register(id, attribute);
        // Vanilla takes the holder straight from registering. This stub registers first, then
        // returns a NeoForge DeferredHolder that finds the attribute by registry key and id.
        return DeferredHolder.create(BuiltInRegistries.ATTRIBUTE.key(), id);
    }
}
