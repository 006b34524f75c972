/*
 * Keeps a player's under-bed hiding status in the player's persistent NBT data and moves the
 * player between the bed and where they started. hide records the bed, its dimension, the entry
 * position and the computed hiding spot, then puts the player in a no-physics swimming pose; the
 * per-tick code reads these keys back through getBedPosition, isStoredBedValid and holdAtBed.
 * unhide and clear remove every key and restore standing, and only unhide teleports the player
 * out. On the client, isHiding asks ClientHidingState by UUID instead of reading the NBT.
 */
package com.evroren.underbed;

import com.evroren.underbed.client.ClientHidingState;
import com.evroren.underbed.network.NetworkHandler;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
     * Aliases of the placement sizes, so the size event and the hiding search share one hitbox,
     * 0.6 wide and 0.3 tall.
     */
    public static final EntityDimensions HIDDEN_DIMENSIONS = UnderBedPlacement.HIDDEN_DIMENSIONS;
    public static final float HIDDEN_EYE_HEIGHT = UnderBedPlacement.HIDDEN_EYE_HEIGHT;

    /**
     * Keys in the player's persistent data; the private clear removes all nine together, so any
     * new key must be added there as well.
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
     * On the server the flag is the only source; getBoolean yields false for an absent key, so a
     * player who never hid reads as not hiding.
     */
    public static boolean isHiding(final Player player) {
        return player.level().isClientSide()
            ? ClientHidingState.isHiding(player.getUUID())
            : player.getPersistentData().getBoolean(HIDING);
    }

    /**
     * Returns false before writing anything when no spot fits, so a failed attempt leaves no state
     * behind and the caller can report lack of space.
     */
    public static boolean hide(final ServerPlayer player, final BlockPos footOfBed) {
        Optional<Vec3> hidingPosition = UnderBedPlacement.findHidingPosition(player, footOfBed);
        if (hidingPosition.isEmpty()) {
            return false;
        }

        CompoundTag data = player.getPersistentData();
        data.putBoolean(HIDING, true);
        data.putLong(BED_POS, footOfBed.asLong());
        data.putString(DIMENSION, player.level().dimension().location().toString());
        // The position before hiding becomes the exit point that unhide later returns to.
        data.putDouble(EXIT_X, player.getX());
        data.putDouble(EXIT_Y, player.getY());
        data.putDouble(EXIT_Z, player.getZ());
        data.putDouble(HIDE_X, hidingPosition.get().x);
        data.putDouble(HIDE_Y, hidingPosition.get().y);
        data.putDouble(HIDE_Z, hidingPosition.get().z);

        // The data writes above must come before refreshDimensions, because the size event checks
        // the HIDING flag to decide whether to shrink the hitbox.
        player.noPhysics = true;
        player.setSwimming(true);
        player.setPose(Pose.SWIMMING);
        player.refreshDimensions();
        UnderBedPlacement.placeUnderBed(player, hidingPosition.get());
        NetworkHandler.syncHidingState(player);
        VoiceNoiseManager.setPlayerHiding(player, true);
        return true;
    }

    public static void unhide(final ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Exit coordinates are read before clear removes them; in the other order they would all
        // read as 0.
        Vec3 exitPosition = new Vec3(data.getDouble(EXIT_X), data.getDouble(EXIT_Y), data.getDouble(EXIT_Z));
        clear(data);

        // refreshDimensions runs after clear, so the size event sees the flag gone and leaves the
        // normal standing hitbox.
        player.noPhysics = false;
        player.setSwimming(false);
        player.setPose(Pose.STANDING);
        player.refreshDimensions();

        Vec3 safeExitPosition = UnderBedPlacement.findSafeExitPosition(player, exitPosition);
        player.teleportTo(safeExitPosition.x, safeExitPosition.y, safeExitPosition.z);
        player.setDeltaMovement(Vec3.ZERO);
        NetworkHandler.syncHidingState(player);
        VoiceNoiseManager.setPlayerHiding(player, false);
    }

    /**
     * Drops all hiding state and restores standing without moving the player, unlike unhide which
     * also teleports to the exit point.
     */
    public static void clear(final ServerPlayer player) {
        clear(player.getPersistentData());
        player.noPhysics = false;
        player.setSwimming(false);
        player.setPose(Pose.STANDING);
        player.refreshDimensions();
        NetworkHandler.syncHidingState(player);
        VoiceNoiseManager.setPlayerHiding(player, false);
    }

    /**
     * Empty unless the flag is set and a bed was stored; the long is the packed BlockPos written
     * by hide.
     */
    public static Optional<BlockPos> getBedPosition(final ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.getBoolean(HIDING) || !data.contains(BED_POS)) {
            return Optional.empty();
        }

        return Optional.of(BlockPos.of(data.getLong(BED_POS)));
    }

    /**
     * The dimension is checked first, so a player now in another dimension fails even if a bed
     * stands at the same coordinates there. Then the foot and the block it faces must still form
     * one bed with matching halves and facing; a broken or rotated bed fails.
     */
    public static boolean isStoredBedValid(final ServerPlayer player, final BlockPos footOfBed) {
        CompoundTag data = player.getPersistentData();
        ResourceLocation currentDimension = player.level().dimension().location();
        if (!currentDimension.toString().equals(data.getString(DIMENSION))) {
            return false;
        }

        BlockState footState = player.level().getBlockState(footOfBed);
        if (!(footState.getBlock() instanceof BedBlock) || footState.getValue(BedBlock.PART) != BedPart.FOOT) {
            return false;
        }

        BlockState headState = player.level().getBlockState(footOfBed.relative(footState.getValue(BedBlock.FACING)));
        return headState.getBlock() == footState.getBlock()
            && headState.getValue(BedBlock.PART) == BedPart.HEAD
            && headState.getValue(BedBlock.FACING) == footState.getValue(BedBlock.FACING);
    }

    /**
     * Runs every server tick while hiding. It reuses the stored spot and searches again only when
     * any of the three coordinates is missing, storing the result or returning false if nothing
     * fits. Swimming and noPhysics are re-applied each call and the player is pinned back in
     * place, without refreshing dimensions.
     */
    public static boolean holdAtBed(final ServerPlayer player, final BlockPos footOfBed) {
        CompoundTag data = player.getPersistentData();
        if (!data.contains(HIDE_X) || !data.contains(HIDE_Y) || !data.contains(HIDE_Z)) {
            Optional<Vec3> hidingPosition = UnderBedPlacement.findHidingPosition(player, footOfBed);
            if (hidingPosition.isEmpty()) {
                return false;
            }

            data.putDouble(HIDE_X, hidingPosition.get().x);
            data.putDouble(HIDE_Y, hidingPosition.get().y);
            data.putDouble(HIDE_Z, hidingPosition.get().z);
        }

        player.noPhysics = true;
        player.setSwimming(true);
        player.setPose(Pose.SWIMMING);
        UnderBedPlacement.placeUnderBed(player, new Vec3(
            data.getDouble(HIDE_X),
            data.getDouble(HIDE_Y),
            data.getDouble(HIDE_Z)
        ));
        return true;
    }

    /**
     * Removing a key that is not present does nothing, so this also works on partly written data.
     */
    private static void clear(final CompoundTag data) {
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
