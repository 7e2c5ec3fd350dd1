// Stand-in for NeoForge's RegisterClientExtensionsEvent: the client extensions of items.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    private final Map<Item, IClientItemExtensions> items;

    /** The extensions registered go into the given map (the host's). */
    public RegisterClientExtensionsEvent(Map<Item, IClientItemExtensions> items) {
        this.items = items;
    }

    @SafeVarargs
    public final void registerItem(IClientItemExtensions extensions, Holder<Item>... items) {
        // A later registration for the same item replaces the earlier one here; NeoForge throws.
        for (Holder<Item> item : items) this.items.put(item.value(), extensions);
    }
}
