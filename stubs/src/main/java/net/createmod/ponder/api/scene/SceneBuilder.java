// Stand-in for Ponder's SceneBuilder: the steps of a scene; scenes are only drawn, so none is played here.
package net.createmod.ponder.api.scene;

import net.minecraft.core.Direction;

public interface SceneBuilder {
    void title(String sceneId, String title);

    void showBasePlate();

    void idle(int ticks);

    WorldInstructions world();

    OverlayInstructions overlay();

    interface WorldInstructions {
        void showSection(SceneBuildingUtil.Selection selection, Direction fadeInDirection);
    }

    interface OverlayInstructions {
        TextElementBuilder showText(int duration);
    }

    interface TextElementBuilder {
        TextElementBuilder text(String defaultText);
    }
}
