// Stand-in for the Simple Voice Chat mod's server: it loads plugins and Opus-encodes what players say; the real mod is not available here.
package de.maxhenkel.voicechat;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

public final class Voicechat implements VoicechatApi, EventRegistration {
    public static final int SAMPLE_RATE = 48000;
    public static final int FRAME_SIZE = 960;
    private static Voicechat instance;

    private final Map<Class<?>, List<Consumer<Object>>> listeners = new HashMap<>();
    private final Map<UUID, OpusEncoder> encoders = new HashMap<>();

    // Loads the voice chat mod once, with every @ForgeVoicechatPlugin class of the loaded mods
    public static Voicechat load() {
        if (instance != null) return instance;
        instance = new Voicechat();
        List<String> modPackages = List.copyOf(ModList.get().packages());
        ModList.get().add("voicechat", Voicechat.class.getPackageName());
        MinecraftForge.EVENT_BUS.register(Voicechat.class);
        for (String modPackage : modPackages) {
            for (Class<?> type : ModLoader.classesIn(modPackage)) {
                if (!type.isAnnotationPresent(ForgeVoicechatPlugin.class)) continue;
                try {
                    VoicechatPlugin plugin = (VoicechatPlugin) type.getDeclaredConstructor().newInstance();
                    plugin.initialize(instance);
                    plugin.registerEvents(instance);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not load voice chat plugin " + type.getName(), e);
                }
            }
        }
        return instance;
    }

    // A player's microphone sends one 20 ms frame of 16-bit PCM at 48 kHz, Opus-encoded
    public void speak(ServerPlayer player, short[] frame) {
        // The mod's clients encode speech to Opus before sending it, but here the server encodes
        // raw PCM itself, keeping one encoder per player UUID.
        try {
            OpusEncoder encoder = encoders.computeIfAbsent(player.getUUID(), ignored -> newEncoder());
            byte[] encoded = new byte[1275];
            int length = encoder.encode(frame, 0, FRAME_SIZE, encoded, 0, encoded.length);
            byte[] data = Arrays.copyOf(encoded, length);
            fire(new MicrophonePacketEvent(() -> () -> player, () -> data));
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
    }

    // A player's voice connection ends when they leave the server
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        instance.fire(new PlayerDisconnectedEvent(event.getEntity().getUUID()));
    }

    private static OpusEncoder newEncoder() {
        try {
            return new OpusEncoder(SAMPLE_RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
    }

    private void fire(Object event) {
        for (Consumer<Object> listener : listeners.getOrDefault(event.getClass(), List.of())) listener.accept(event);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void registerEvent(Class<T> eventClass, Consumer<T> listener) {
        listeners.computeIfAbsent(eventClass, ignored -> new ArrayList<>()).add((Consumer<Object>) listener);
    }

    @Override
    public OpusDecoder createDecoder() {
        try {
            return new OpusDecoder() {
                private io.github.jaredmdobson.concentus.OpusDecoder decoder =
                        new io.github.jaredmdobson.concentus.OpusDecoder(SAMPLE_RATE, 1);

                @Override
                public short[] decode(byte[] data) {
                    short[] samples = new short[FRAME_SIZE];
                    try {
                        return Arrays.copyOf(samples, decoder.decode(data, 0, data.length, samples, 0, FRAME_SIZE, false));
                    } catch (OpusException e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public void close() {
                    decoder = null;
                }
            };
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
    }
}
