package com.lorvatro.createrepairer.ponder;

import com.lorvatro.createrepairer.index.CreateRepairerBlocks;
import com.lorvatro.createrepairer.index.CreateRepairerItems;

import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * Ponder 场景。
 * Ponder scenes of the welder and the schematic anchor.
 */
public class CreateRepairerPonderScenes {

  public static void register(final PonderSceneRegistrationHelper<ResourceLocation> helper) {
    helper.forComponents(CreateRepairerBlocks.SCHEMATIC_ANCHOR.getId())
        .addStoryBoard("schematic_anchor", CreateRepairerPonderScenes::schematicAnchor);
    helper.forComponents(CreateRepairerItems.WELDER.getId())
        .addStoryBoard("welder", CreateRepairerPonderScenes::welder);
  }

  public static void schematicAnchor(final SceneBuilder scene, final SceneBuildingUtil util) {
    scene.title("schematic_anchor", "Saving a sub-level with the Schematic Anchor");
    scene.showBasePlate();
    scene.idle(10);
    scene.world().showSection(util.select().everywhere(), Direction.DOWN);
    scene.idle(20);
    scene.overlay().showText(80)
        .text("Place the anchor on a sub-level and use it: it saves the blocks of the sub-level around it");
    scene.idle(90);
    scene.overlay().showText(80)
        .text("Use it while sneaking to clear the saved schematic");
    scene.idle(90);
  }

  public static void welder(final SceneBuilder scene, final SceneBuildingUtil util) {
    scene.title("welder", "Repairing a sub-level with the Welder");
    scene.showBasePlate();
    scene.idle(10);
    scene.world().showSection(util.select().everywhere(), Direction.DOWN);
    scene.idle(20);
    scene.overlay().showText(80)
        .text("Use the welder looking at an anchored sub-level: missing blocks near the target come back");
    scene.idle(90);
    scene.overlay().showText(80)
        .text("Each block takes a repair material, or the block itself, from your inventory");
    scene.idle(90);
  }
}
