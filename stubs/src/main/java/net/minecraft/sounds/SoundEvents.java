// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mods play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public class SoundEvents {
    /**
     * These events are created but never registered in this stub, while Minecraft registers every
     * sound here in the sound event registry.
     */
    public static final SoundEvent SLIME_JUMP = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.slime.jump"));
    public static final SoundEvent BAMBOO_SAPLING_PLACE = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.bamboo_sapling.place"));
    public static final SoundEvent BOOK_PAGE_TURN = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("item.book.page_turn"));
    public static final SoundEvent BOTTLE_FILL = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("item.bottle.fill"));
    public static final SoundEvent BREWING_STAND_BREW = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.brewing_stand.brew"));
    public static final SoundEvent BUCKET_EMPTY = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("item.bucket.empty"));
    public static final SoundEvent COPPER_BULB_TURN_OFF = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.copper_bulb.turn_off"));
    public static final SoundEvent COPPER_BULB_TURN_ON = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.copper_bulb.turn_on"));
    public static final SoundEvent CROSSBOW_SHOOT = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("item.crossbow.shoot"));
    public static final SoundEvent DISPENSER_FAIL = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.dispenser.fail"));
    public static final SoundEvent EGG_THROW = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.egg.throw"));
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.experience_orb.pickup"));
    public static final SoundEvent GRASS_BREAK = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.grass.break"));
    public static final SoundEvent HORSE_ANGRY = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.horse.angry"));
    public static final SoundEvent HORSE_EAT = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.horse.eat"));
    public static final SoundEvent ITEM_FRAME_PLACE = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.item_frame.place"));
    public static final SoundEvent ITEM_PICKUP = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.item.pickup"));
    public static final SoundEvent PLAYER_LEVELUP = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.player.levelup"));
    public static final SoundEvent SNOWBALL_THROW = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.snowball.throw"));
    public static final SoundEvent WOOD_PLACE = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.wood.place"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = registerForHolder("entity.generic.explode");

    private static Holder<SoundEvent> registerForHolder(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
        // Minecraft returns the registry's own reference holder; this gives NeoForge's
        // DeferredHolder bound by id instead.
        return DeferredHolder.create(BuiltInRegistries.SOUND_EVENT.key(), id);
    }
}
