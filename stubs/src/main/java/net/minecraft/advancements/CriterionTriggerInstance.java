// Stand-in for Minecraft's CriterionTriggerInstance: the conditions of one advancement criterion on its trigger.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}
