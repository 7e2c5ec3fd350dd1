// Stand-in for Ponder's SceneBuildingUtil: picks parts of a scene's structure.
package net.createmod.ponder.api.scene;

public interface SceneBuildingUtil {
}
