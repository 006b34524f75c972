/*
 * Keeps the client's view of which players are hiding and the foot position of each hider's bed,
 * plus two flags that gate a single exit request from the local player. update changes both maps,
 * resets the flags when the update concerns the local player, and applies hiding to the matching
 * player entity in the loaded world. BedLegHidingRenderer asks shouldHideLegs which bed blocks
 * belong to the local player's hiding spot.
 */
package com.evroren.underbed.client;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;

public final class ClientHidingState {
    private static final Set<UUID> HIDDEN_PLAYERS = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, BlockPos> HIDDEN_BEDS = new ConcurrentHashMap<>();
    private static boolean exitArmed;
    private static boolean exitRequested;

    private ClientHidingState() {
    }

    public static boolean isHiding(UUID playerId) {
        return HIDDEN_PLAYERS.contains(playerId);
    }

    public static void update(UUID playerId, boolean hiding, BlockPos footOfBed) {
        if (hiding) {
            HIDDEN_PLAYERS.add(playerId);
            // A hiding update without a position leaves any earlier bed entry in place.
            if (footOfBed != null) {
                HIDDEN_BEDS.put(playerId, footOfBed.m_7949_());
            }
        } else {
            HIDDEN_PLAYERS.remove(playerId);
            HIDDEN_BEDS.remove(playerId);
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(playerId)) {
            // Resetting both flags on every local update means each new hide needs a jump release
            // before requestExit can succeed again.
            exitArmed = false;
            exitRequested = false;
        }

        if (minecraft.f_91073_ != null) {
            Player player = minecraft.f_91073_.m_46003_(playerId);
            if (player != null) {
                player.f_19794_ = hiding;
                player.m_20282_(hiding);
                player.m_20124_(hiding ? Pose.SWIMMING : Pose.STANDING);
                player.m_6210_();
            }
        }
    }

    // Exit is only allowed once jump has been released after entering the hiding spot
    public static void armExitAfterJumpRelease(boolean jumpHeld) {
        if (!jumpHeld) {
            exitArmed = true;
        }
    }

    public static boolean requestExit() {
        if (!exitArmed || exitRequested) {
            return false;
        }

        // Further calls return false until update clears this flag, so one hide yields at most one
        // accepted request.
        exitRequested = true;
        return true;
    }

    public static boolean shouldHideLegs(BlockPos bedPartPosition) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || !isHiding(minecraft.f_91074_.m_20148_())) {
            return false;
        }

        BlockPos footOfBed = HIDDEN_BEDS.get(minecraft.f_91074_.m_20148_());
        if (footOfBed == null) {
            return false;
        }
        // The foot matches directly; the head is the foot's neighbour in the bed's facing
        // direction, so foot (10,64,5) facing NORTH gives head (10,64,4), and nothing is hidden
        // once the foot is no longer a bed.
        if (bedPartPosition.equals(footOfBed)) {
            return true;
        }

        if (!(minecraft.f_91073_.m_8055_(footOfBed).m_60734_() instanceof BedBlock)) {
            return false;
        }

        return bedPartPosition.equals(footOfBed.m_121945_(minecraft.f_91073_.m_8055_(footOfBed).m_61143_(BedBlock.f_54117_)));
    }
}
