/*
 * Keeps a player's under-bed hiding state as prefixed keys in the player's persistent NBT data on
 * the server, and answers isHiding from ClientHidingState on the client. hide picks a spot through
 * UnderBedPlacement, records the bed, dimension, exit and hide coordinates, then switches the
 * player to no-clip swimming pose. holdAtBed re-pins the player at the stored spot, and unhide or
 * clear remove every key and restore standing pose, with only unhide teleporting the player out.
 * The hiding flag must change before refreshDimensions so the size event sees the new state.
 */
package com.evroren.underbed;

import com.evroren.underbed.client.ClientHidingState;
import com.evroren.underbed.network.NetworkHandler;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.Vec3;

public final class HidingState {
    /**
     * Re-exported from UnderBedPlacement so size handlers can read the hidden box and eye height
     * from here.
     */
    public static final EntityDimensions HIDDEN_DIMENSIONS = UnderBedPlacement.HIDDEN_DIMENSIONS;
    public static final float HIDDEN_EYE_HEIGHT = UnderBedPlacement.HIDDEN_EYE_HEIGHT;

    /**
     * Every key carries an underbed_ prefix because they share the player's persistent data
     * compound with other data.
     */
    private static final String HIDING = "underbed_hiding";
    private static final String BED_POS = "underbed_bed_pos";
    private static final String DIMENSION = "underbed_dimension";
    private static final String EXIT_X = "underbed_exit_x";
    private static final String EXIT_Y = "underbed_exit_y";
    private static final String EXIT_Z = "underbed_exit_z";
    private static final String HIDE_X = "underbed_hide_x";
    private static final String HIDE_Y = "underbed_hide_y";
    private static final String HIDE_Z = "underbed_hide_z";

    private HidingState() {
    }

    /**
     * The client has no access to the server's NBT, so it asks ClientHidingState by UUID; on the
     * server a missing flag reads as false.
     */
    public static boolean isHiding(Player player) {
        return player.level().isClientSide
                ? ClientHidingState.isHiding(player.getUUID())
                : player.getPersistentData().getBoolean(HIDING);
    }

    /**
     * Returns false without changing anything when no hiding spot is found; the exit coordinates
     * saved are wherever the player stood when hiding started.
     */
    public static boolean hide(ServerPlayer player, BlockPos footOfBed) {
        Optional<Vec3> spot = UnderBedPlacement.findHidingPosition(player, footOfBed);
        if (spot.isEmpty()) return false;

        // Ends a normal sleep first so the player is not left lying in the bed while moved under
        // it.
        stopVanillaSleep(player);

        CompoundTag data = player.getPersistentData();
        data.putBoolean(HIDING, true);
        data.putLong(BED_POS, footOfBed.asLong());
        data.putString(DIMENSION, player.level().dimension().location().toString());
        data.putDouble(EXIT_X, player.getX());
        data.putDouble(EXIT_Y, player.getY());
        data.putDouble(EXIT_Z, player.getZ());
        data.putDouble(HIDE_X, spot.get().x);
        data.putDouble(HIDE_Y, spot.get().y);
        data.putDouble(HIDE_Z, spot.get().z);

        player.noPhysics = true;
        player.setSwimming(true);
        player.setPose(Pose.SWIMMING);
        // The flag is already written above, so the size event fired by this refresh applies the
        // hidden dimensions.
        player.refreshDimensions();
        UnderBedPlacement.placeUnderBed(player, spot.get());
        NetworkHandler.syncHidingState(player);
        VoiceNoiseManager.setPlayerHiding(player, true);
        return true;
    }

    /**
     * Exit coordinates are read before clear removes them; if they were never stored, getDouble
     * yields 0.0 for each axis.
     */
    public static void unhide(ServerPlayer player) {
        stopVanillaSleep(player);

        CompoundTag data = player.getPersistentData();
        Vec3 preferredExit = new Vec3(
                data.getDouble(EXIT_X),
                data.getDouble(EXIT_Y),
                data.getDouble(EXIT_Z)
        );
        // Clearing before refreshDimensions lets the size event see the player as not hiding and
        // restore the standing size.
        clear(data);

        player.noPhysics = false;
        player.setSwimming(false);
        player.setPose(Pose.STANDING);
        player.refreshDimensions();
        // Called after the size refresh, so the player passed in already has standing dimensions.
        Vec3 safeExit = UnderBedPlacement.findSafeExitPosition(player, preferredExit);
        player.teleportTo(safeExit.x, safeExit.y, safeExit.z);
        // Zeroes velocity so no movement carried from under the bed continues after the teleport.
        player.setDeltaMovement(Vec3.ZERO);
        NetworkHandler.syncHidingState(player);
        VoiceNoiseManager.setPlayerHiding(player, false);
    }

    /**
     * Does the same reset as unhide but leaves the player where they are, with no exit search or
     * teleport.
     */
    public static void clear(ServerPlayer player) {
        stopVanillaSleep(player);
        clear(player.getPersistentData());
        player.noPhysics = false;
        player.setSwimming(false);
        player.setPose(Pose.STANDING);
        player.refreshDimensions();
        NetworkHandler.syncHidingState(player);
        VoiceNoiseManager.setPlayerHiding(player, false);
    }

    /**
     * Needs both the hiding flag and the bed key; the position is stored packed into a long.
     */
    public static Optional<BlockPos> getBedPosition(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        return data.getBoolean(HIDING) && data.contains(BED_POS)
                ? Optional.of(BlockPos.of(data.getLong(BED_POS)))
                : Optional.empty();
    }

    /**
     * Fails when the player is now in another dimension or the blocks no longer form a matching
     * bed; for example a foot at (10,64,10) facing north needs a HEAD part with the same facing at
     * (10,64,9).
     */
    public static boolean isStoredBedValid(ServerPlayer player, BlockPos footOfBed) {
        CompoundTag data = player.getPersistentData();
        ResourceLocation dimension = player.level().dimension().location();
        if (!dimension.toString().equals(data.getString(DIMENSION))) return false;

        BlockState foot = player.level().getBlockState(footOfBed);
        if (!(foot.getBlock() instanceof BedBlock) || foot.getValue(BedBlock.PART) != BedPart.FOOT) {
            return false;
        }

        BlockState head = player.level().getBlockState(footOfBed.relative(foot.getValue(BedBlock.FACING)));
        return head.getBlock() == foot.getBlock()
                && head.getValue(BedBlock.PART) == BedPart.HEAD
                && head.getValue(BedBlock.FACING) == foot.getValue(BedBlock.FACING);
    }

    /**
     * Reuses the stored hide position so the spot is not searched again each tick; only when those
     * keys are absent is one searched and stored. Unlike hide, it does not refresh dimensions or
     * sync.
     */
    public static boolean holdAtBed(ServerPlayer player, BlockPos footOfBed) {
        stopVanillaSleep(player);

        CompoundTag data = player.getPersistentData();
        Optional<Vec3> spot = getStoredHidingPosition(data);
        if (spot.isEmpty()) {
            spot = UnderBedPlacement.findHidingPosition(player, footOfBed);
            spot.ifPresent(position -> storeHidingPosition(data, position));
        }
        if (spot.isEmpty()) return false;

        player.noPhysics = true;
        player.setSwimming(true);
        player.setPose(Pose.SWIMMING);
        UnderBedPlacement.placeUnderBed(player, spot.get());
        return true;
    }

    private static void stopVanillaSleep(ServerPlayer player) {
        if (player.isSleeping()) player.stopSleeping();
    }

    /**
     * All three axes must be present, otherwise the position counts as missing.
     */
    private static Optional<Vec3> getStoredHidingPosition(CompoundTag data) {
        if (!data.contains(HIDE_X) || !data.contains(HIDE_Y) || !data.contains(HIDE_Z)) {
            return Optional.empty();
        }

        return Optional.of(new Vec3(
                data.getDouble(HIDE_X),
                data.getDouble(HIDE_Y),
                data.getDouble(HIDE_Z)
        ));
    }

    private static void storeHidingPosition(CompoundTag data, Vec3 position) {
        data.putDouble(HIDE_X, position.x);
        data.putDouble(HIDE_Y, position.y);
        data.putDouble(HIDE_Z, position.z);
    }

    /**
     * Removes every key that hide writes, including the hiding flag.
     */
    private static void clear(CompoundTag data) {
        data.remove(HIDING);
        data.remove(BED_POS);
        data.remove(DIMENSION);
        data.remove(EXIT_X);
        data.remove(EXIT_Y);
        data.remove(EXIT_Z);
        data.remove(HIDE_X);
        data.remove(HIDE_Y);
        data.remove(HIDE_Z);
    }
}
