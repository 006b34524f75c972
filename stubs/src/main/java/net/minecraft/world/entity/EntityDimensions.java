// Stand-in for Minecraft's EntityDimensions; the real game is not available here.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class EntityDimensions {
    public final float f_20377_;
    public final float height;

    private EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.height = height;
    }

    public static EntityDimensions m_20395_(float width, float height) {
        return new EntityDimensions(width, height);
    }

    public AABB m_20393_(Vec3 position) {
        double half = f_20377_ / 2.0D;
        return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + height, position.z + half);
    }
}
