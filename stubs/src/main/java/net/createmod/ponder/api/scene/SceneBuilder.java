// Stand-in for Ponder's SceneBuilder: the steps of a scene; scenes are only drawn, so none is played here.
package net.createmod.ponder.api.scene;

public interface SceneBuilder {
    void title(String sceneId, String title);
}
