/*
 * Client-side record of which players are hidden and at which bed foot, fed by HIDING_STATE
 * packets through update. update mirrors the hidden flag onto each player entity in the world.
 * shouldHideLegs lets the bed renderer drop legs only for the local player's own bed.
 * consumeExitRequest turns a fresh jump press into a single exit request per hiding session, and
 * update resets that latch for the local player.
 */
package com.evroren.underbed.fabric.client;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_310;

public final class ClientHidingState {

    private static final Set<UUID> HIDDEN_PLAYERS = ConcurrentHashMap.newKeySet();
    /**
     * Foot positions only; the head is worked out from the block state when needed.
     */
    private static final Map<UUID, class_2338> HIDDEN_BEDS = new ConcurrentHashMap<>();
    /**
     * exitArmed becomes true once the jump key is seen released, and exitRequested latches after
     * the one exit request; update resets both only for the local player.
     */
    private static boolean exitArmed;
    private static boolean exitRequested;

    private ClientHidingState() {
    }

    public static boolean isHiding(UUID playerId) {
        return HIDDEN_PLAYERS.contains(playerId);
    }

    public static void update(UUID playerId, boolean hiding, class_2338 footOfBed) {
        if (hiding) {
            HIDDEN_PLAYERS.add(playerId);
            // A hiding update without a bed keeps any bed entry already stored.
            if (footOfBed != null) {
                HIDDEN_BEDS.put(playerId, footOfBed.method_10062());
            }
        } else {
            HIDDEN_PLAYERS.remove(playerId);
            HIDDEN_BEDS.remove(playerId);
        }

        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 != null && minecraft.field_1724.method_5667().equals(playerId)) {
            exitArmed = false;
            exitRequested = false;
        }

        if (minecraft.field_1687 != null) {
            // Only players present in the client world get their entity flags changed.
            class_1657 player = minecraft.field_1687.method_18470(playerId);
            if (player != null) {
                player.field_5960 = hiding;
                player.method_5796(hiding);
                player.method_18382();
            }
        }
    }

    /**
     * Returns true once per hiding session, on a fresh jump key press. A jump key held
     * from before hiding must be released first, preventing immediate exits.
     */
    public static boolean consumeExitRequest(class_304 jumpKey) {
        if (exitRequested) {
            return false;
        }

        if (!exitArmed) {
            // method_1436 is called until it returns false, discarding presses queued earlier.
            while (jumpKey.method_1436()) {
                // Drain presses queued before hiding started.
            }
            // Arming waits for a call where the key is not held, so holding jump across the start
            // of hiding cannot trigger an exit.
            if (!jumpKey.method_1434()) {
                exitArmed = true;
            }
            return false;
        }

        if (jumpKey.method_1436()) {
            exitRequested = true;
            return true;
        }
        return false;
    }

    public static boolean shouldHideLegs(class_2338 bedPartPosition) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 == null || minecraft.field_1687 == null
                || !isHiding(minecraft.field_1724.method_5667())) {
            return false;
        }

        class_2338 footOfBed = HIDDEN_BEDS.get(minecraft.field_1724.method_5667());
        // With no bed recorded this returns false, since equals(null) is false; the foot itself
        // returns true.
        if (footOfBed == null || bedPartPosition.equals(footOfBed)) {
            return bedPartPosition.equals(footOfBed);
        }

        // If the foot is no longer a bed, the head cannot be found from its facing.
        if (!(minecraft.field_1687.method_8320(footOfBed).method_26204() instanceof class_2244)) {
            return false;
        }

        return bedPartPosition.equals(footOfBed.method_10093(
                minecraft.field_1687.method_8320(footOfBed).method_11654(class_2244.field_11177)
        ));
    }
}
