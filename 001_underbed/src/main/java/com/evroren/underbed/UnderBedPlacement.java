/*
 * Computes where a hidden player fits under a two-block bed and where they can stand again after
 * leaving. findHidingPosition confirms the foot and head form one bed, then takes the first
 * UnderBedGeometry candidate whose shrunken hitbox lies inside the bed footprint and hits no block
 * other than the bed's own two. placeUnderBed moves the player to that spot, and
 * findSafeExitPosition tries the saved entry spot and five neighbours.
 */
package com.evroren.underbed;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class UnderBedPlacement {
    /**
     * Scalable dimensions, so the entity's scale still applies to the 0.6 by 0.3 box.
     */
    public static final EntityDimensions HIDDEN_DIMENSIONS = EntityDimensions.scalable(0.6F, 0.3F);
    public static final float HIDDEN_EYE_HEIGHT = 0.12F;

    /**
     * Tolerance in blocks, used both for comparing positions and for trimming hitbox max edges.
     */
    private static final double POSITION_EPSILON = 0.0001D;

    private UnderBedPlacement() {
    }

    public static Optional<Vec3> findHidingPosition(final ServerPlayer player, final BlockPos footOfBed) {
        Optional<Direction> facing = getBedFacing(player, footOfBed);
        if (facing.isEmpty()) {
            return Optional.empty();
        }

        BlockPos headOfBed = footOfBed.relative(facing.get());
        // Candidates are tried in the order UnderBedGeometry returns them; the first to pass both
        // checks wins, and none passing gives empty.
        for (Vec3 candidate : UnderBedGeometry.candidates(footOfBed, facing.get())) {
            AABB hitbox = HIDDEN_DIMENSIONS.makeBoundingBox(candidate);
            if (UnderBedGeometry.isInsideBedFootprint(footOfBed, facing.get(), candidate, HIDDEN_DIMENSIONS.width)
                && hasNoCollisionExceptThisBed(player, hitbox, footOfBed, headOfBed)) {
                return Optional.of(candidate);
            }
        }

        return Optional.empty();
    }

    public static void placeUnderBed(final ServerPlayer player, final Vec3 hidingPosition) {
        player.noPhysics = true;
        // A player already within 0.01 blocks (squared distance 0.0001) is set in place instead of
        // teleported, so the per-tick hold does not teleport every tick.
        if (player.position().distanceToSqr(hidingPosition) > POSITION_EPSILON) {
            player.teleportTo(hidingPosition.x, hidingPosition.y, hidingPosition.z);
        } else {
            player.setPos(hidingPosition.x, hidingPosition.y, hidingPosition.z);
        }
        player.setDeltaMovement(Vec3.ZERO);
        // Fall distance is reset on each placement, so none carries over from the move.
        player.resetFallDistance();
    }

    public static Vec3 findSafeExitPosition(final ServerPlayer player, final Vec3 originalPosition) {
        // Array order is the priority: the saved spot, one block up, then the four horizontal
        // neighbours; lower and diagonal spots are never tried.
        Vec3[] candidates = new Vec3[] {
            originalPosition,
            originalPosition.add(0.0D, 1.0D, 0.0D),
            originalPosition.add(1.0D, 0.0D, 0.0D),
            originalPosition.add(-1.0D, 0.0D, 0.0D),
            originalPosition.add(0.0D, 0.0D, 1.0D),
            originalPosition.add(0.0D, 0.0D, -1.0D)
        };

        // The standing size is tested because the player leaves in the standing pose.
        EntityDimensions dimensions = player.getDimensions(Pose.STANDING);
        for (Vec3 candidate : candidates) {
            if (player.level().noCollision(player, dimensions.makeBoundingBox(candidate))) {
                return candidate;
            }
        }

        // If all six collide, the saved spot is returned unchanged.
        return originalPosition;
    }

    /**
     * Empty unless the block is a bed's FOOT half and the block it faces is the HEAD half of the
     * same bed with the same facing; the facing is returned so the caller can find the head.
     */
    private static Optional<Direction> getBedFacing(final ServerPlayer player, final BlockPos footOfBed) {
        BlockState footState = player.level().getBlockState(footOfBed);
        if (!(footState.getBlock() instanceof BedBlock) || footState.getValue(BedBlock.PART) != BedPart.FOOT) {
            return Optional.empty();
        }

        Direction facing = footState.getValue(BedBlock.FACING);
        BlockState headState = player.level().getBlockState(footOfBed.relative(facing));
        if (headState.getBlock() != footState.getBlock()
            || headState.getValue(BedBlock.PART) != BedPart.HEAD
            || headState.getValue(BedBlock.FACING) != facing) {
            return Optional.empty();
        }

        return Optional.of(facing);
    }

    // Collisions from the bed's own two blocks are ignored.
    private static boolean hasNoCollisionExceptThisBed(
        final ServerPlayer player,
        final AABB hitbox,
        final BlockPos footOfBed,
        final BlockPos headOfBed
    ) {
        Level level = player.level();
        // Collects every block cell the hitbox overlaps. Max edges are pulled in by the epsilon so
        // a box ending exactly on a boundary, e.g. maxX 6.0, covers cell 5 but not cell 6.
        BlockPos min = new BlockPos(
            Mth.floor(hitbox.minX),
            Mth.floor(hitbox.minY),
            Mth.floor(hitbox.minZ)
        );
        BlockPos max = new BlockPos(
            Mth.floor(hitbox.maxX - POSITION_EPSILON),
            Mth.floor(hitbox.maxY - POSITION_EPSILON),
            Mth.floor(hitbox.maxZ - POSITION_EPSILON)
        );

        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            // Both bed halves are skipped because the candidate lies inside the bed footprint and
            // would otherwise always collide with the bed itself.
            if (pos.equals(footOfBed) || pos.equals(headOfBed)) {
                continue;
            }

            BlockState state = level.getBlockState(pos);
            // The shape is taken as this player would collide with it; each box is moved from
            // block-local to world coordinates before the intersect test.
            VoxelShape shape = state.getCollisionShape(level, pos, CollisionContext.of(player));
            for (AABB collisionBox : shape.toAabbs()) {
                if (collisionBox.move(pos).intersects(hitbox)) {
                    return false;
                }
            }
        }

        return true;
    }
}
