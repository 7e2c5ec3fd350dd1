// Stand-in for Minecraft's ItemSupplier: an entity shown as an item (a thrown egg).
package net.minecraft.world.entity.projectile;

public interface ItemSupplier {
}
