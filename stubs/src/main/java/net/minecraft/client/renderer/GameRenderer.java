// Stand-in for Minecraft's GameRenderer: holds the post-processing effect that is loaded; nothing is drawn.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private ResourceLocation postEffect;

    public void loadEffect(ResourceLocation effect) {
        postEffect = effect;
    }

    public void shutdownEffect() {
        postEffect = null;
    }
}
