// Stand-in for Minecraft's DefaultAttributes: the attributes of each living entity type, as mods gave them in
// EntityAttributeCreationEvent; a type without any gets the plain living attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new ConcurrentHashMap<>();

    /** Without a type it is the player (players have no entity type here). */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        if (type == null) return Player.createAttributes().build();
        AttributeSupplier supplier = SUPPLIERS.get(type);
        return supplier != null ? supplier : LivingEntity.createLivingAttributes().build();
    }
}
