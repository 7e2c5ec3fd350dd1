// Stand-in for Ponder's MultiSceneBuilder: adds scenes to the components it was made for.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;

public interface MultiSceneBuilder {
    /** A scene: the program run over the structure of schematicPath (ponder/PATH.nbt in the plugin's namespace). */
    MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard);
}
