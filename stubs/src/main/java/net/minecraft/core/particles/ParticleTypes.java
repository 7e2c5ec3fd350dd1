// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mods send, registered under minecraft ids.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType ITEM_SLIME = register("item_slime");
    public static final SimpleParticleType HEART = register("heart");
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");
    public static final SimpleParticleType ANGRY_VILLAGER = register("angry_villager");
    /**
     * The game registers explosion with the override flag true; here every particle gets false.
     */
    public static final SimpleParticleType EXPLOSION = register("explosion");

    private static SimpleParticleType register(String name) {
        return BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.withDefaultNamespace(name), new SimpleParticleType(false));
    }
}
