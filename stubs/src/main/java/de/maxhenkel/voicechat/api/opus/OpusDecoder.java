// Stand-in for Simple Voice Chat's OpusDecoder; the real mod is not available here.
package de.maxhenkel.voicechat.api.opus;

public interface OpusDecoder {
    short[] decode(byte[] data);

    void close();
}
