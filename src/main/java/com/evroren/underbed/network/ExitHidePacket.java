/*
 * The record carries no payload, so encode writes nothing and decode only builds a new record;
 * handle queues its work on the server thread, then unhides the sending player through HidingState
 * and shows the left message on the action bar.
 */
package com.evroren.underbed.network;

import com.evroren.underbed.HidingState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client-to-server request to leave the hiding spot. */
public record ExitHidePacket() {
  public static void encode(ExitHidePacket packet, FriendlyByteBuf buffer) {}

  public static ExitHidePacket decode(FriendlyByteBuf buffer) { return new ExitHidePacket(); }

  public static void handle(ExitHidePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
    NetworkEvent.Context context = contextSupplier.get();
    context.enqueueWork(() -> {
      ServerPlayer player = context.getSender();
      // A missing sender, or a player who is no longer hiding, is ignored, so a repeated request
      // does nothing.
      if (player == null || !HidingState.isHiding(player)) return;
      HidingState.unhide(player);
      player.displayClientMessage(Component.translatable("message.underbed.left"), true);
    });
    context.setPacketHandled(true);
  }
}
