// Stand-in for the Sable mod's SubLevel: a box of blocks that moves as one, carrying data attached to it by id.
package dev.ryanhcode.sable.sublevel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class SubLevel {
    private final BoundingBox bounds;
    private final Map<ResourceLocation, Object> attachments = new HashMap<>();

    public SubLevel(BoundingBox bounds) {
        this.bounds = bounds;
    }

    public BoundingBox getBounds() {
        return bounds;
    }

    /** The data attached under this id, attaching the factory's value first when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T getAttachment(ResourceLocation id, Supplier<T> factory) {
        return (T) attachments.computeIfAbsent(id, k -> factory.get());
    }

    public void setAttachment(ResourceLocation id, Object data) {
        attachments.put(id, data);
    }

    public void removeAttachment(ResourceLocation id) {
        attachments.remove(id);
    }
}
