/*
 * Server-to-client packet holding a noise level and a threshold, each sent as one byte and stored
 * into ClientNoiseState on the client main thread.
 */
package com.evroren.underbed.network;

import com.evroren.underbed.client.ClientNoiseState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Sends the local player's current noise meter value. */
public record NoiseLevelPacket(int level, int threshold) {
  public static void encode(NoiseLevelPacket packet, FriendlyByteBuf buffer) {
    // writeByte keeps the low 8 bits and decode reads them unsigned, so 0 to 255 round-trip; -1
    // would arrive as 255, which ClientNoiseState.update then clamps to 10.
    buffer.writeByte(packet.level);
    buffer.writeByte(packet.threshold);
  }

  public static NoiseLevelPacket decode(FriendlyByteBuf buffer) {
    return new NoiseLevelPacket(buffer.readUnsignedByte(), buffer.readUnsignedByte());
  }

  public static void handle(NoiseLevelPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
    NetworkEvent.Context context = contextSupplier.get();
    // Queued and limited to the client dist in the same way as HidingStatePacket; the state
    // changes only when the queued work runs.
    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
        () -> () -> ClientNoiseState.update(packet.level, packet.threshold)));
    context.setPacketHandled(true);
  }
}
