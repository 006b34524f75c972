/*
 * Computes positions for a two-block bed from its foot block and facing. center lies on the edge
 * shared by the foot and head blocks, and candidates slides that point along the bed's length.
 * isInsideBedFootprint checks that a square of the given width around a point stays within the
 * two-block rectangle.
 */
package com.evroren.underbed;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class UnderBedGeometry {
    // Small vertical lift above the bed's block position.
    private static final double FOOT_Y_OFFSET = 0.001D;
    /**
     * Tries the center first, then alternates outward along the bed's length in quarter-block
     * steps.
     */
    private static final List<Double> LENGTH_OFFSETS = List.of(0.0D, 0.25D, -0.25D, 0.5D, -0.5D);

    private UnderBedGeometry() {
    }

    /**
     * Example: foot (10,64,10) facing north (stepZ -1) gives (10.5, 64.001, 10.0), the edge
     * between foot and head.
     */
    public static Vec3 center(BlockPos footOfBed, Direction facing) {
        return new Vec3(
                footOfBed.getX() + 0.5D + facing.getStepX() * 0.5D,
                footOfBed.getY() + FOOT_Y_OFFSET,
                footOfBed.getZ() + 0.5D + facing.getStepZ() * 0.5D
        );
    }

    /**
     * Only the length axis changes; with the example above the z values are 10.0, 9.75, 10.25, 9.5
     * and 10.5.
     */
    public static List<Vec3> candidates(BlockPos footOfBed, Direction facing) {
        Vec3 center = center(footOfBed, facing);
        return LENGTH_OFFSETS.stream()
                .map(offset -> center.add(facing.getStepX() * offset, 0.0D, facing.getStepZ() * offset))
                .toList();
    }

    /**
     * For foot (10,64,10) facing north the box is x 10 to 11, z 9 to 11; a width of 0.6 centered
     * at (10.5, 10.0) spans x 10.2 to 10.8 and z 9.7 to 10.3, so it fits.
     */
    public static boolean isInsideBedFootprint(
            BlockPos footOfBed,
            Direction facing,
            Vec3 centerPosition,
            float hiddenWidth
    ) {
        double minX = Math.min(footOfBed.getX(), footOfBed.getX() + facing.getStepX());
        double maxX = Math.max(footOfBed.getX(), footOfBed.getX() + facing.getStepX()) + 1.0D;
        double minZ = Math.min(footOfBed.getZ(), footOfBed.getZ() + facing.getStepZ());
        double maxZ = Math.max(footOfBed.getZ(), footOfBed.getZ() + facing.getStepZ()) + 1.0D;
        double halfWidth = hiddenWidth / 2.0D;

        return centerPosition.x - halfWidth >= minX
                && centerPosition.x + halfWidth <= maxX
                && centerPosition.z - halfWidth >= minZ
                && centerPosition.z + halfWidth <= maxZ;
    }
}
