// Stand-in for Simple Voice Chat's PlayerDisconnectedEvent; the real mod is not available here.
package de.maxhenkel.voicechat.api.events;

import java.util.UUID;

public class PlayerDisconnectedEvent {
    private final UUID playerUuid;

    public PlayerDisconnectedEvent(UUID playerUuid) {
        this.playerUuid = playerUuid;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }
}
