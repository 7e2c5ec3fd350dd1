// Stand-in for Ponder's PonderPlugin: a mod's entry into Ponder, with the scenes it registers.
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

public interface PonderPlugin {
    String getModId();

    default void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
    }
}
