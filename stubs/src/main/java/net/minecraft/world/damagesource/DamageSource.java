// Stand-in for Minecraft's DamageSource: what hurt an entity: the entity that dealt it and the one behind it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Entity directEntity, Entity causingEntity) {
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** The entity behind the damage (an arrow's shooter), or null. */
    public Entity getEntity() {
        return causingEntity;
    }

    /** The entity that dealt the damage itself (the arrow), or null. */
    public Entity getDirectEntity() {
        return directEntity;
    }
}
