/*
 * Turns microphone audio from hiding players into a noise value. Each voice packet from a player
 * that VoiceNoiseManager reports as hiding is decoded with that player's own Opus decoder. The
 * samples are reduced to one loudness figure and passed to VoiceNoiseManager.recordNoise. Decoders
 * are created lazily per player UUID, then closed and removed when the voice chat reports that
 * player disconnected.
 */
package com.evroren.underbed.fabric.voice;

import com.evroren.underbed.fabric.VoiceNoiseManager;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

/**
 * Voice Chat hook that records the microphone loudness of hiding players as noise.
 */
public final class UnderBedVoicechatPlugin implements VoicechatPlugin {
    /**
     * One decoder per sender, because Opus decoding carries state from packet to packet.
     * computeIfAbsent keeps creation to a single decoder per UUID.
     */
    private final ConcurrentHashMap<UUID, OpusDecoder> decoders = new ConcurrentHashMap<>();
    private VoicechatApi api;

    @Override
    public String getPluginId() {
        return "underbed";
    }

    @Override
    public void initialize(VoicechatApi voicechatApi) {
        this.api = voicechatApi;
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophonePacket);
        registration.registerEvent(PlayerDisconnectedEvent.class, this::onPlayerDisconnected);
    }

    private void onPlayerDisconnected(PlayerDisconnectedEvent event) {
        OpusDecoder decoder = decoders.remove(event.getPlayerUuid());
        if (decoder != null) decoder.close();
    }

    private void onMicrophonePacket(MicrophonePacketEvent event) {
        VoicechatConnection connection = event.getSenderConnection();
        if (connection == null || connection.getPlayer() == null) return;
        if (!(connection.getPlayer().getPlayer() instanceof class_3222 player)) return;
        // api is set in initialize, so packets that arrive before it are dropped.
        if (!VoiceNoiseManager.isPlayerHiding(player.method_5667()) || api == null) return;

        OpusDecoder decoder = decoders.computeIfAbsent(player.method_5667(), ignored -> api.createDecoder());
        short[] pcm = decoder.decode(event.getPacket().getOpusEncodedData());
        // An empty decode produces no noise reading, which also avoids dividing by zero below.
        if (pcm == null || pcm.length == 0) return;

        // RMS of the normalized samples, scaled and capped at 10
        double sum = 0.0d;
        for (short sample : pcm) {
            double normalized = sample / 32768.0d;
            sum += normalized * normalized;
        }
        // Samples all at ±410 give an RMS near 0.0125 and an intensity near 1.0. Any RMS of 0.125
        // or more (about ±4096) reaches the cap of 10.
        float intensity = (float) Math.min(10.0d, Math.sqrt(sum / pcm.length) * 80.0d);
        VoiceNoiseManager.recordNoise(player.method_5667(), intensity);
    }
}
