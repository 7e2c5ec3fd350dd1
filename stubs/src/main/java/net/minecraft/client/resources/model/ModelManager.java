// Stand-in for Minecraft's ModelManager: the baked models, here the extra models the mods registered; any other name
// answers the missing model, as the real manager does.
package net.minecraft.client.resources.model;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Set<ModelResourceLocation> registered;
    private final BakedModel missing = new BakedModel(ModelResourceLocation.standalone(ResourceLocation.withDefaultNamespace("builtin/missing")));

    public ModelManager(Set<ModelResourceLocation> registered) {
        this.registered = registered;
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return registered.contains(location) ? new BakedModel(location) : missing;
    }
}
