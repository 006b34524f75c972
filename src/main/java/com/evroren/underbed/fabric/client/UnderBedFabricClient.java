/*
 * Client entry point that registers receivers for the HIDING_STATE and NOISE_LEVEL packets, the
 * noise HUD and an end-of-tick hook. While the local player is hidden and minecraft.field_1755 is
 * null, the hook sends EXIT_HIDE on a fresh jump press. On each such tick it also clears movement
 * keys and input values and reapplies the hidden flags and pose, so the player cannot walk out.
 */
package com.evroren.underbed.fabric.client;

import com.evroren.underbed.fabric.network.FabricNetwork;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_4050;

public final class UnderBedFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        registerReceivers();

        HudRenderCallback.EVENT.register((graphics, tickDelta) -> NoiseHud.render(graphics));
        ClientTickEvents.END_CLIENT_TICK.register(this::tickHiddenPlayer);
    }

    private void registerReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(
                FabricNetwork.HIDING_STATE,
                (client, handler, buffer, responseSender) -> {
                    // The read order must match the server's writer: player UUID, hiding flag, a
                    // presence flag, then the bed position only when present.
                    UUID playerId = buffer.method_10790();
                    boolean hiding = buffer.readBoolean();
                    class_2338 bed = buffer.readBoolean() ? buffer.method_10811() : null;
                    // The state change is handed to client.execute instead of being applied inside
                    // the receiver.
                    client.execute(() -> ClientHidingState.update(playerId, hiding, bed));
                }
        );

        ClientPlayNetworking.registerGlobalReceiver(
                FabricNetwork.NOISE_LEVEL,
                (client, handler, buffer, responseSender) -> {
                    // Two unsigned bytes, which ClientNoiseState clamps to 0..10.
                    int level = buffer.readUnsignedByte();
                    int threshold = buffer.readUnsignedByte();
                    client.execute(() -> ClientNoiseState.update(level, threshold));
                }
        );
    }

    private void tickHiddenPlayer(class_310 minecraft) {
        if (minecraft.field_1755 != null || minecraft.field_1724 == null
                || !ClientHidingState.isHiding(minecraft.field_1724.method_5667())) {
            return;
        }

        // The exit check reads the jump binding, which is not among the bindings reset below.
        if (ClientHidingState.consumeExitRequest(minecraft.field_1690.field_1903)) {
            ClientPlayNetworking.send(FabricNetwork.EXIT_HIDE, PacketByteBufs.create());
        }

        // Forcing these bindings unpressed and zeroing the input values on every tick overrides
        // whatever the player presses while hidden.
        minecraft.field_1690.field_1894.method_23481(false);
        minecraft.field_1690.field_1913.method_23481(false);
        minecraft.field_1690.field_1881.method_23481(false);
        minecraft.field_1690.field_1849.method_23481(false);
        minecraft.field_1690.field_1832.method_23481(false);
        minecraft.field_1724.field_3913.field_3905 = 0.0F;
        minecraft.field_1724.field_3913.field_3907 = 0.0F;
        minecraft.field_1724.field_3913.field_3903 = false;
        minecraft.field_1724.method_5728(false);
        // Reapplied every tick, not only when ClientHidingState.update handles a packet.
        minecraft.field_1724.field_5960 = true;
        minecraft.field_1724.method_5796(true);
        minecraft.field_1724.method_18380(class_4050.field_18079);
    }
}
