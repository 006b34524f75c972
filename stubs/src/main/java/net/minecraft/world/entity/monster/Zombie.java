// Stand-in for Minecraft's Zombie; the real game is not available here.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Zombie extends PathfinderMob implements Enemy {
    public Zombie(Level level) {
        super(level, EntityDimensions.m_20395_(0.6F, 1.95F));
    }
}
