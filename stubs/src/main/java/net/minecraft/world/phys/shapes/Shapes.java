// Stand-in for Minecraft's Shapes: making and joining block outlines.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class Shapes {
    public static VoxelShape empty() {
        return new VoxelShape(List.of());
    }

    public static VoxelShape block() {
        return box(0, 0, 0, 1, 1, 1);
    }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    /**
     * Only appends the boxes, so overlaps stay; Minecraft joins the shapes into one merged
     * outline.
     */
    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        List<AABB> boxes = new ArrayList<>(first.toAabbs());
        for (VoxelShape other : others) boxes.addAll(other.toAabbs());
        return new VoxelShape(boxes);
    }
}
