// Stand-in for Simple Voice Chat's MicrophonePacket; the real mod is not available here.
package de.maxhenkel.voicechat.api.packets;

public interface MicrophonePacket {
    byte[] getOpusEncodedData();
}
