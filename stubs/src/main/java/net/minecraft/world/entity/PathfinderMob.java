// Stand-in for Minecraft's PathfinderMob; the real game is not available here.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(Level level, EntityDimensions size) {
        super(level, size);
    }
}
