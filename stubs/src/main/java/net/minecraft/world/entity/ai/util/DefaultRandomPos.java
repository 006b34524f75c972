// Stand-in for Minecraft's DefaultRandomPos; the real game is not available here.
package net.minecraft.world.entity.ai.util;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    // A free spot up to the radius away, on the far side from the position to avoid, or null
    public static Vec3 m_148407_(PathfinderMob mob, int radius, int verticalRange, Vec3 avoid) {
        Vec3 position = mob.m_20182_();
        double away = Math.atan2(position.z - avoid.z, position.x - avoid.x);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = away + (random.nextDouble() - 0.5D) * Math.PI / 2.0D;
            double distance = radius * (0.5D + random.nextDouble() / 2.0D);
            // The vertical range is ignored and y never changes, unlike the game's search.
            Vec3 spot = position.add(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
            if (mob.m_9236_().m_45756_(mob, mob.m_6972_(mob.getPose()).m_20393_(spot))) return spot;
        }
        return null;
    }
}
