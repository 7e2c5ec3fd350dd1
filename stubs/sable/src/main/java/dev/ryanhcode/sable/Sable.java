// Stand-in for the Sable mod's entry point: the sub-levels of each level, made from a box of blocks and found by position.
package dev.ryanhcode.sable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

public final class Sable {
    private static final Map<Level, List<SubLevel>> SUB_LEVELS = new WeakHashMap<>();

    /** Makes the blocks of this box one sub-level. */
    public static synchronized SubLevel assemble(Level level, BoundingBox bounds) {
        SubLevel subLevel = new SubLevel(bounds);
        SUB_LEVELS.computeIfAbsent(level, l -> new ArrayList<>()).add(subLevel);
        return subLevel;
    }

    /** The sub-level whose box holds this position, or null. */
    public static synchronized SubLevel getContaining(Level level, Vec3 pos) {
        BlockPos block = BlockPos.containing(pos);
        for (SubLevel subLevel : SUB_LEVELS.getOrDefault(level, List.of())) {
            if (subLevel.getBounds().isInside(block)) return subLevel;
        }
        return null;
    }
}
