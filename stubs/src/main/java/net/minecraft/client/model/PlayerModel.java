// Stand-in for Minecraft's PlayerModel: the humanoid model of a player, with wide or slim arms.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * Ignores slim, unlike Minecraft.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
    }
}
