// Stand-in for Simple Voice Chat's VoicechatApi; the real mod is not available here.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.opus.OpusDecoder;

public interface VoicechatApi {
    OpusDecoder createDecoder();
}
