/*
 * Packet that carries one player's hiding flag and optional bed foot position from the server to
 * clients, where ClientHidingState.update applies it on the main thread. A presence flag comes
 * before the position, so a null bed survives the round trip.
 */
package com.evroren.underbed.network;

import com.evroren.underbed.client.ClientHidingState;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server-to-client synchronization for the visual hiding pose. */
public record HidingStatePacket(UUID playerId, boolean hiding, BlockPos footOfBed) {
  public static void encode(HidingStatePacket packet, FriendlyByteBuf buffer) {
    buffer.m_130077_(packet.playerId);
    buffer.writeBoolean(packet.hiding);
    // decode reads in the same order: UUID, hiding, presence flag, then the position only when the
    // flag is true.
    buffer.writeBoolean(packet.footOfBed != null);
    if (packet.footOfBed != null) buffer.m_130064_(packet.footOfBed);
  }

  public static HidingStatePacket decode(FriendlyByteBuf buffer) {
    UUID playerId = buffer.m_130259_();
    boolean hiding = buffer.readBoolean();
    BlockPos footOfBed = buffer.readBoolean() ? buffer.m_130135_() : null;
    return new HidingStatePacket(playerId, hiding, footOfBed);
  }

  public static void handle(HidingStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
    NetworkEvent.Context context = contextSupplier.get();
    // The update is queued instead of running on the network thread, and DistExecutor runs it only
    // on the client dist.
    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
        () -> () -> ClientHidingState.update(packet.playerId, packet.hiding, packet.footOfBed)));
    // Marked handled right away; the queued update runs later.
    context.setPacketHandled(true);
  }
}
