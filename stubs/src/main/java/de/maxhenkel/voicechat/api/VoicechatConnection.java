// Stand-in for Simple Voice Chat's VoicechatConnection; the real mod is not available here.
package de.maxhenkel.voicechat.api;

public interface VoicechatConnection {
    ServerPlayer getPlayer();
}
