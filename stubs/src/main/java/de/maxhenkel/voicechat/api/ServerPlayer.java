// Stand-in for Simple Voice Chat's ServerPlayer; the real mod is not available here.
package de.maxhenkel.voicechat.api;

public interface ServerPlayer {
    Object getPlayer();
}
