// Stand-in for Minecraft's GameEvent: something that happened in the level that sculk sensors could hear (nothing listens here).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(String name) {
    public static final Holder<GameEvent> ENTITY_DIE = register("entity_die");

    private static Holder<GameEvent> register(String name) {
        GameEvent event = new GameEvent(name);
        return () -> event;
    }
}
