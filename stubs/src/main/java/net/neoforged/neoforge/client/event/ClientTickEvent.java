// Stand-in for NeoForge's ClientTickEvent: fired after each client tick (the host's client ticks with the
// server, after each server tick).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
