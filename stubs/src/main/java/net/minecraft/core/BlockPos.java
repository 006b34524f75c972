// Stand-in for Minecraft's BlockPos; the real game is not available here.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public final class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int m_123341_() {
        return getX();
    }

    public int m_123342_() {
        return getY();
    }

    public int m_123343_() {
        return getZ();
    }

    /**
     * Ignores the direction's vertical step, so UP and DOWN give this same position; the game's
     * relative moves y too.
     */
    public BlockPos relative(Direction direction) {
        return new BlockPos(x + direction.getStepX(), y, z + direction.getStepZ());
    }

    public BlockPos m_121945_(Direction direction) {
        return relative(direction);
    }

    public BlockPos m_7949_() {
        return this;
    }

    // Packs x and z in 26 bits each and y in 12 bits, as the game does
    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /**
     * Builds a list of separate positions; the game yields one reused mutable position.
     */
    public static Iterable<BlockPos> m_121940_(BlockPos first, BlockPos second) {
        List<BlockPos> positions = new ArrayList<>();
        for (int i = Math.min(first.x, second.x); i <= Math.max(first.x, second.x); i++) {
            for (int j = Math.min(first.y, second.y); j <= Math.max(first.y, second.y); j++) {
                for (int k = Math.min(first.z, second.z); k <= Math.max(first.z, second.z); k++) {
                    positions.add(new BlockPos(i, j, k));
                }
            }
        }
        return positions;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(asLong());
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
