// Stand-in for Minecraft's WoodType: a kind of wood, with the block set of its doors and buttons; registered ones are kept.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public record WoodType(String name, BlockSetType setType) {
    private static final List<WoodType> TYPES = new ArrayList<>();

    public static WoodType register(WoodType type) {
        TYPES.add(type);
        return type;
    }
}
