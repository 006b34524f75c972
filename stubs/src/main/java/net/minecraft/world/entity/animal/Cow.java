// Stand-in for Minecraft's Cow; the real game is not available here.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Cow extends PathfinderMob {
    public Cow(Level level) {
        super(level, EntityDimensions.m_20395_(0.9F, 1.4F));
    }
}
