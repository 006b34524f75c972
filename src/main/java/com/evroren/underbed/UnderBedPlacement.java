/*
 * Positions a player inside the footprint of a complete two-block bed and finds a standing spot
 * when they leave. findHidingPosition validates the bed through getBedFacing, then walks
 * UnderBedGeometry candidates, testing a reduced 0.6 by 0.4 hitbox against every block it overlaps
 * except the two bed blocks. placeUnderBed moves the player to the chosen point, and
 * findSafeExitPosition picks a nearby free standing spot afterwards.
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
    public static final EntityDimensions HIDDEN_DIMENSIONS = EntityDimensions.m_20395_(0.6F, 0.4F);
    public static final float HIDDEN_EYE_HEIGHT = 0.1F;

    private static final double POSITION_EPSILON = 0.0001D;

    private UnderBedPlacement() {
    }

    public static Optional<Vec3> findHidingPosition(ServerPlayer player, BlockPos footOfBed) {
        Optional<Direction> facing = getBedFacing(player, footOfBed);
        if (facing.isEmpty()) return Optional.empty();

        BlockPos headOfBed = footOfBed.m_121945_(facing.get());
        // The first candidate passing both tests wins, so the order returned by candidates sets
        // the preference; no match yields empty.
        for (Vec3 candidate : UnderBedGeometry.candidates(footOfBed, facing.get())) {
            AABB hitbox = HIDDEN_DIMENSIONS.m_20393_(candidate);
            if (UnderBedGeometry.isInsideBedFootprint(footOfBed, facing.get(), candidate, HIDDEN_DIMENSIONS.f_20377_)
                    && hasNoCollisionExceptThisBed(player, hitbox, footOfBed, headOfBed)) {
                return Optional.of(candidate);
            }
        }
        return Optional.empty();
    }

    public static void placeUnderBed(ServerPlayer player, Vec3 hidingPosition) {
        // The flag is set before moving so the relocation happens with it already in effect.
        player.f_19794_ = true;
        // m_6021_ is used only when the player is farther than POSITION_EPSILON from the target;
        // otherwise the position is set directly through m_6034_.
        if (player.m_20182_().m_82557_(hidingPosition) > POSITION_EPSILON) {
            player.m_6021_(hidingPosition.f_82479_, hidingPosition.f_82480_, hidingPosition.f_82481_);
        } else {
            player.m_6034_(hidingPosition.f_82479_, hidingPosition.f_82480_, hidingPosition.f_82481_);
        }
        player.m_20256_(Vec3.f_82478_);
        player.m_183634_();
    }

    /**
     * Tries the original spot, one block up, then the four horizontal neighbours, returning the
     * first where the standing-pose box passes m_45756_; if none pass, the original is returned
     * anyway.
     */
    public static Vec3 findSafeExitPosition(ServerPlayer player, Vec3 originalPosition) {
        Vec3[] candidates = {
                originalPosition,
                originalPosition.m_82520_(0.0D, 1.0D, 0.0D),
                originalPosition.m_82520_(1.0D, 0.0D, 0.0D),
                originalPosition.m_82520_(-1.0D, 0.0D, 0.0D),
                originalPosition.m_82520_(0.0D, 0.0D, 1.0D),
                originalPosition.m_82520_(0.0D, 0.0D, -1.0D)
        };
        EntityDimensions dimensions = player.m_6972_(Pose.STANDING);
        for (Vec3 candidate : candidates) {
            if (player.m_9236_().m_45756_(player, dimensions.m_20393_(candidate))) return candidate;
        }
        return originalPosition;
    }

    /**
     * Accepts only a FOOT block whose neighbour in its facing direction is the same bed block,
     * marked HEAD and facing the same way, rejecting half beds and mismatched pairs.
     */
    private static Optional<Direction> getBedFacing(ServerPlayer player, BlockPos footOfBed) {
        BlockState footState = player.m_9236_().m_8055_(footOfBed);
        if (!(footState.m_60734_() instanceof BedBlock) || footState.m_61143_(BedBlock.f_49440_) != BedPart.FOOT) {
            return Optional.empty();
        }

        Direction facing = footState.m_61143_(BedBlock.f_54117_);
        BlockState headState = player.m_9236_().m_8055_(footOfBed.m_121945_(facing));
        if (headState.m_60734_() != footState.m_60734_()
                || headState.m_61143_(BedBlock.f_49440_) != BedPart.HEAD
                || headState.m_61143_(BedBlock.f_54117_) != facing) {
            return Optional.empty();
        }
        return Optional.of(facing);
    }

    private static boolean hasNoCollisionExceptThisBed(ServerPlayer player, AABB hitbox, BlockPos footOfBed, BlockPos headOfBed) {
        Level level = player.m_9236_();
        BlockPos min = new BlockPos(Mth.m_14107_(hitbox.f_82288_), Mth.m_14107_(hitbox.f_82289_), Mth.m_14107_(hitbox.f_82290_));
        // The epsilon keeps a box ending exactly on a block boundary from reaching into the next
        // block: a top of 1.0 floors to 0, so block y = 1 is not scanned.
        BlockPos max = new BlockPos(Mth.m_14107_(hitbox.f_82291_ - POSITION_EPSILON), Mth.m_14107_(hitbox.f_82292_ - POSITION_EPSILON), Mth.m_14107_(hitbox.f_82293_ - POSITION_EPSILON));
        for (BlockPos blockPos : BlockPos.m_121940_(min, max)) {
            // Both bed halves are skipped, so the bed's own shape never blocks the hiding spot.
            if (blockPos.equals(footOfBed) || blockPos.equals(headOfBed)) continue;
            BlockState state = level.m_8055_(blockPos);
            VoxelShape shape = state.m_60742_(level, blockPos, CollisionContext.m_82750_(player));
            for (AABB collisionBox : shape.m_83299_()) {
                // Collision boxes are local to their block and are shifted by blockPos before
                // being tested against the hitbox.
                if (collisionBox.m_82338_(blockPos).m_82381_(hitbox)) return false;
            }
        }
        return true;
    }
}
