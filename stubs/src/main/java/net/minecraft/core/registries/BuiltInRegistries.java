// Stand-in for Minecraft's BuiltInRegistries: the registry of each key, as filled at registration.
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    /**
     * These registries start empty and hold only what this program registers, whereas the game's
     * built-in registries already hold every vanilla entry after bootstrap.
     */
    public static final Registry<Block> BLOCK = Registry.byKey(Registries.BLOCK);
    public static final Registry<Item> ITEM = Registry.byKey(Registries.ITEM);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = Registry.byKey(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = Registry.byKey(Registries.ENTITY_TYPE);
    public static final Registry<Attribute> ATTRIBUTE = Registry.byKey(Registries.ATTRIBUTE);
    public static final Registry<MobEffect> MOB_EFFECT = Registry.byKey(Registries.MOB_EFFECT);
    public static final Registry<SoundEvent> SOUND_EVENT = Registry.byKey(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = Registry.byKey(Registries.PARTICLE_TYPE);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = Registry.byKey(Registries.TRIGGER_TYPE);
    public static final Registry<Potion> POTION = Registry.byKey(Registries.POTION);
    public static final Registry<MenuType<?>> MENU = Registry.byKey(Registries.MENU);
    public static final Registry<ResourceLocation> CUSTOM_STAT = Registry.byKey(Registries.CUSTOM_STAT);
}
