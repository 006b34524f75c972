// Stand-in for Minecraft's PathNavigation (straight-line paths); the real game is not available here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /**
     * Movement here is a fixed 0.25 blocks per tick times the speed argument, whereas Minecraft
     * scales speed by the mob's movement-speed attribute.
     */
    private static final double BLOCKS_PER_TICK_AT_SPEED_ONE = 0.25D;
    private final Mob mob;
    private Vec3 destination;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.destination = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() {
        return destination == null;
    }

    public void m_26573_() {
        destination = null;
    }

    // Moves the mob one step along its path
    public void tick() {
        if (destination == null) return;
        Vec3 position = mob.m_20182_();
        double distance = position.m_82554_(destination);
        double step = BLOCKS_PER_TICK_AT_SPEED_ONE * speed;
        if (distance <= step) {
            mob.m_6034_(destination.x, destination.y, destination.z);
            destination = null;
            return;
        }
        double share = step / distance;
        mob.m_6034_(position.x + (destination.x - position.x) * share, position.y + (destination.y - position.y) * share,
                position.z + (destination.z - position.z) * share);
    }
}
