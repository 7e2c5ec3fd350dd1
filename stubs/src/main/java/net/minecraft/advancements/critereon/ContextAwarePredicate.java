// Stand-in for Minecraft's ContextAwarePredicate: the conditions on an entity in an advancement criterion; the mods
// give none, so it is empty.
package net.minecraft.advancements.critereon;

public class ContextAwarePredicate {
}
