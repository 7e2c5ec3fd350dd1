// Stand-in for NeoForge's IArmPoseTransformer: how a mod's arm pose moves a humanoid model's arms.
package net.neoforged.neoforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface IArmPoseTransformer {
    void applyArmTransform(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm);
}
