/*
 * Registers the mod's one channel and offers send helpers for server and client code. Four message
 * types share it: hiding state and noise level go to clients, while hide and exit requests go to
 * the server. Hiding state goes either to the hidden player plus everyone tracking it, or to a
 * single recipient. Noise goes only to the player it concerns. register must run before any send.
 */
package com.evroren.underbed.network;

import com.evroren.underbed.HidingState;
import com.evroren.underbed.NoiseConfig;
import com.evroren.underbed.UnderBedMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
  /**
   * The same string is both the advertised version and the value both acceptance checks compare
   * against, so a peer reporting anything other than "4" is rejected.
   */
  private static final String PROTOCOL_VERSION = "4";
  private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
      UnderBedMod.id("main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

  private NetworkHandler() {}

  /**
   * Discriminators 0 to 3 identify each message type on the wire, and the direction given with
   * each one limits which side may send it.
   */
  public static void register() {
    CHANNEL.messageBuilder(HidingStatePacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
        .encoder(HidingStatePacket::encode)
        .decoder(HidingStatePacket::decode)
        .consumerMainThread(HidingStatePacket::handle)
        .add();
    CHANNEL.messageBuilder(ExitHidePacket.class, 1, NetworkDirection.PLAY_TO_SERVER)
        .encoder(ExitHidePacket::encode)
        .decoder(ExitHidePacket::decode)
        .consumerMainThread(ExitHidePacket::handle)
        .add();
    CHANNEL.messageBuilder(NoiseLevelPacket.class, 2, NetworkDirection.PLAY_TO_CLIENT)
        .encoder(NoiseLevelPacket::encode)
        .decoder(NoiseLevelPacket::decode)
        .consumerMainThread(NoiseLevelPacket::handle)
        .add();
    CHANNEL.messageBuilder(HideRequestPacket.class, 3, NetworkDirection.PLAY_TO_SERVER)
        .encoder(HideRequestPacket::encode)
        .decoder(HideRequestPacket::decode)
        .consumerMainThread(HideRequestPacket::handle)
        .add();
  }

  /**
   * Reads HidingState at send time, so calling it after a state change sends the new value; a
   * player who is not hiding is sent with hiding false.
   */
  public static void syncHidingState(ServerPlayer hiddenPlayer) {
    CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> hiddenPlayer),
        new HidingStatePacket(hiddenPlayer.m_20148_(), HidingState.isHiding(hiddenPlayer), getBedPosition(hiddenPlayer)));
  }

  /**
   * Builds the same packet as syncHidingState but delivers it to one recipient only.
   */
  public static void sendStateTo(ServerPlayer recipient, ServerPlayer hiddenPlayer) {
    CHANNEL.send(PacketDistributor.PLAYER.with(() -> recipient),
        new HidingStatePacket(hiddenPlayer.m_20148_(), HidingState.isHiding(hiddenPlayer), getBedPosition(hiddenPlayer)));
  }

  public static void requestExit() { CHANNEL.sendToServer(new ExitHidePacket()); }

  public static void requestHide(BlockPos clickedBedPosition) {
    CHANNEL.sendToServer(new HideRequestPacket(clickedBedPosition));
  }

  /**
   * The threshold is read from NoiseConfig at each send and travels with the level, so the client
   * meter uses the server's current value.
   */
  public static void syncNoiseLevel(ServerPlayer player, int noiseLevel) {
    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
        new NoiseLevelPacket(noiseLevel, NoiseConfig.getThreshold()));
  }

  /**
   * An empty Optional becomes null, which HidingStatePacket encodes as an absent position.
   */
  private static BlockPos getBedPosition(ServerPlayer player) {
    return HidingState.getBedPosition(player).orElse(null);
  }
}
