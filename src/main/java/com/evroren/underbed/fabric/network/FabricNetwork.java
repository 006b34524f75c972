/*
 * Defines three underbed channel identifiers and the server side of their traffic. One receiver
 * ends hiding on an exit request. Senders broadcast a player's hiding state and bed position, or
 * send a player their noise level with the threshold. writeHidingState writes the same
 * hiding-state layout into a buffer the caller supplies.
 */
package com.evroren.underbed.fabric.network;

import com.evroren.underbed.fabric.HidingState;
import com.evroren.underbed.fabric.NoiseConfig;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Minimal Fabric packet layer for hiding state and noise level.
 */
public final class FabricNetwork {
    public static final class_2960 HIDING_STATE = new class_2960("underbed", "hiding_state");
    public static final class_2960 NOISE_LEVEL = new class_2960("underbed", "noise_level");
    public static final class_2960 EXIT_HIDE = new class_2960("underbed", "exit_hide");

    private FabricNetwork() {
    }

    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(EXIT_HIDE, (server, player, handler, buf, responseSender) -> {
            // Fabric calls the receiver off the server thread, so the state change is queued with
            // server.execute. The isHiding check makes repeated or late exit requests do nothing.
            server.execute(() -> {
                if (HidingState.isHiding(player)) {
                    HidingState.unhide(player);
                    player.method_7353(class_2561.method_43471("message.underbed.left"), true);
                }
            });
        });
    }

    public static void syncHidingState(class_3222 hiddenPlayer) {
        for (class_3222 recipient : hiddenPlayer.field_13995.method_3760().method_14571()) {
            syncHidingState(recipient, hiddenPlayer);
        }
    }

    /**
     * The payload is the hidden player's UUID, then the hiding flag, then a bed-present flag. The
     * bed position follows only when that flag is true.
     */
    public static void syncHidingState(class_3222 recipient, class_3222 hiddenPlayer) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(hiddenPlayer.method_5667());
        boolean hiding = HidingState.isHiding(hiddenPlayer);
        buf.writeBoolean(hiding);
        class_2338 bed = HidingState.getBedPosition(hiddenPlayer).orElse(null);
        buf.writeBoolean(bed != null);
        // When getBedPosition is empty, the packet ends after the false flag, so readers must
        // check it before reading a position.
        if (bed != null) buf.method_10807(bed);
        ServerPlayNetworking.send(recipient, HIDING_STATE, buf);
    }

    public static void syncNoiseLevel(class_3222 player, int noiseLevel) {
        class_2540 buf = PacketByteBufs.create();
        // writeByte keeps only the low 8 bits of each value, so a noise level of 300 would arrive
        // as 44.
        buf.writeByte(noiseLevel);
        buf.writeByte(NoiseConfig.getThreshold());
        ServerPlayNetworking.send(player, NOISE_LEVEL, buf);
    }

    public static void writeHidingState(class_2540 buf, UUID uuid, boolean hiding, class_2338 bed) {
        buf.method_10797(uuid);
        buf.writeBoolean(hiding);
        buf.writeBoolean(bed != null);
        if (bed != null) buf.method_10807(bed);
    }
}
