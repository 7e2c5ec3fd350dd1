// Stand-in for Minecraft's Direction: the six sides of a block.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1),
    UP(0, 1, 0, -1),
    NORTH(0, 0, -1, 2),
    SOUTH(0, 0, 1, 0),
    WEST(-1, 0, 0, 1),
    EAST(1, 0, 0, 3);

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    // 0 south, 1 west, 2 north, 3 east; -1 for up and down
    private final int horizontalIndex;

    Direction(int stepX, int stepY, int stepZ, int horizontalIndex) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.horizontalIndex = horizontalIndex;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    /** The side whose step points most along (x, y, z). */
    public static Direction getNearest(double x, double y, double z) {
        Direction nearest = NORTH;
        // Starting below every dot makes a zero vector give DOWN here; Minecraft starts at the
        // smallest positive float, so it answers NORTH.
        double best = Double.NEGATIVE_INFINITY;
        for (Direction direction : values()) {
            double dot = x * direction.stepX + y * direction.stepY + z * direction.stepZ;
            if (dot > best) {
                best = dot;
                nearest = direction;
            }
        }
        return nearest;
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public Axis getAxis() {
        return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z;
    }

    /** The yaw in degrees that faces this way: south 0, west 90, north 180, east 270. */
    public float toYRot() {
        return (horizontalIndex & 3) * 90;
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
