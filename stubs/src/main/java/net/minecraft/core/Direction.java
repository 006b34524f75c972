// Stand-in for Minecraft's Direction (the horizontal ones); the real game is not available here.
package net.minecraft.core;

public enum Direction {
    SOUTH(0, 1), WEST(-1, 0), NORTH(0, -1), EAST(1, 0);

    private final int stepX;
    private final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepZ() {
        return stepZ;
    }

    public Direction getOpposite() {
        return values()[(ordinal() + 2) % 4];
    }

    public float m_122435_() {
        return ordinal() * 90.0F;
    }
}
