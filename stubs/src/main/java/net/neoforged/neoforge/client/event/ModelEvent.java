// Stand-in for NeoForge's ModelEvent: RegisterAdditional names models to bake that no block or item uses.
package net.neoforged.neoforge.client.event;

import java.util.Set;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event implements IModBusEvent {
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ModelResourceLocation> models;

        /** The models registered go into the given set (the host's model manager). */
        public RegisterAdditional(Set<ModelResourceLocation> models) {
            this.models = models;
        }

        public void register(ModelResourceLocation model) {
            models.add(model);
        }
    }
}
