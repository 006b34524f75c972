/*
 * The record carries the position of the clicked bed: encode puts that BlockPos into the buffer
 * and decode reads one back, so the two must stay in step. handle queues its work on the server
 * thread and passes the sender and the position to UnderBedEvents.handleHideRequest.
 */
package com.evroren.underbed.network;

import com.evroren.underbed.UnderBedEvents;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client-to-server request to hide under the clicked bed. */
public record HideRequestPacket(BlockPos clickedBedPosition) {
  public static void encode(HideRequestPacket packet, FriendlyByteBuf buffer) {
    buffer.m_130064_(packet.clickedBedPosition);
  }

  public static HideRequestPacket decode(FriendlyByteBuf buffer) {
    return new HideRequestPacket(buffer.m_130135_());
  }

  public static void handle(HideRequestPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
    NetworkEvent.Context context = contextSupplier.get();
    context.enqueueWork(() -> {
      ServerPlayer player = context.getSender();
      // Nothing is done when the context gives no sending player.
      if (player != null) UnderBedEvents.handleHideRequest(player, packet.clickedBedPosition);
    });
    context.setPacketHandled(true);
  }
}
