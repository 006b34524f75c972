/*
 * Measures how loud hiding players are on voice chat and passes that to VoiceNoiseManager. The
 * voice chat API supplies itself through initialize. After that, microphone packets from players
 * flagged as hiding are decoded with a per-player Opus decoder, reduced to a clamped loudness
 * value and recorded. A disconnect removes and closes that player's decoder.
 */
package com.evroren.underbed.voice;

import com.evroren.underbed.VoiceNoiseManager;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

@ForgeVoicechatPlugin
public final class UnderBedVoicechatPlugin implements VoicechatPlugin {
    /**
     * Holds one decoder per player key, created on that player's first decoded packet and reused
     * for later ones until disconnect.
     */
    private final ConcurrentHashMap<UUID, OpusDecoder> decoders = new ConcurrentHashMap<>();
    private VoicechatApi api;

    @Override
    public String getPluginId() {
        return "underbed";
    }

    @Override
    public void initialize(VoicechatApi api) {
        this.api = api;
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophonePacket);
        registration.registerEvent(PlayerDisconnectedEvent.class, this::onPlayerDisconnected);
    }

    private void onPlayerDisconnected(PlayerDisconnectedEvent event) {
        OpusDecoder decoder = decoders.remove(event.getPlayerUuid());
        if (decoder != null) {
            decoder.close();
        }
    }

    private void onMicrophonePacket(MicrophonePacketEvent event) {
        var senderConnection = event.getSenderConnection();
        if (senderConnection == null || senderConnection.getPlayer() == null) {
            return;
        }
        var minecraftPlayer = senderConnection.getPlayer().getPlayer();
        // Drops packets from players who are not hiding, and any that arrive before initialize has
        // set api, before anything is decoded.
        if (!(minecraftPlayer instanceof ServerPlayer serverPlayer) || !VoiceNoiseManager.isPlayerHiding(serverPlayer.m_20148_()) || api == null) {
            return;
        }

        OpusDecoder decoder = decoders.computeIfAbsent(serverPlayer.m_20148_(), ignored -> api.createDecoder());
        short[] samples = decoder.decode(event.getPacket().getOpusEncodedData());
        if (samples == null || samples.length == 0) {
            return;
        }

        // La API de voicechat decodifica a PCM de 16 bits; se normaliza cada
        // muestra y se calcula el RMS para medir el ruido.
        double squareSum = 0.0D;
        for (short sample : samples) {
            double normalized = sample / 32768.0D;
            squareSum += normalized * normalized;
        }
        // The RMS is scaled by 80 and capped at 10, so the value saturates once the RMS exceeds
        // 0.125; for example, constant samples of 16384 normalize to 0.5, giving 40, which is
        // clamped to 10.
        float rms = (float) Math.min(10.0D, Math.sqrt(squareSum / samples.length) * 80.0D);
        VoiceNoiseManager.recordNoise(serverPlayer.m_20148_(), rms);
    }
}
