// Stand-in for Minecraft's LocalPlayer; the real game is not available here.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final Input f_108618_ = new Input();

    public LocalPlayer(Level level) {
        super(level);
    }
}
