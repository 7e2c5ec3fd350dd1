// Stand-in for Minecraft's MeshDefinition: the tree of parts of a model, from its root.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

    public PartDefinition getRoot() {
        return root;
    }
}
