// Stand-in for Minecraft's Entity: a thing in a level with a UUID and a name.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    private final String name;

    protected Entity(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }
}
