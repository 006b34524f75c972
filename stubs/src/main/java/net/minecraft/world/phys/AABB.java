// Stand-in for Minecraft's AABB; the real game is not available here.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * Unlike Minecraft's AABB, whose constructor sorts each axis so min is never above max, this stub
 * keeps the six values as passed.
 */
public final class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.f_82288_ = minX;
        this.f_82289_ = minY;
        this.f_82290_ = minZ;
        this.f_82291_ = maxX;
        this.f_82292_ = maxY;
        this.f_82293_ = maxZ;
    }

    public AABB m_82400_(double amount) {
        return new AABB(f_82288_ - amount, f_82289_ - amount, f_82290_ - amount, f_82291_ + amount, f_82292_ + amount, f_82293_ + amount);
    }

    public AABB m_82338_(BlockPos pos) {
        return new AABB(f_82288_ + pos.getX(), f_82289_ + pos.getY(), f_82290_ + pos.getZ(),
                f_82291_ + pos.getX(), f_82292_ + pos.getY(), f_82293_ + pos.getZ());
    }

    public boolean m_82381_(AABB other) {
        return f_82288_ < other.f_82291_ && f_82291_ > other.f_82288_
                && f_82289_ < other.f_82292_ && f_82292_ > other.f_82289_
                && f_82290_ < other.f_82293_ && f_82293_ > other.f_82290_;
    }

    public double getXsize() {
        return f_82291_ - f_82288_;
    }

    public double getYsize() {
        return f_82292_ - f_82289_;
    }

    @Override
    public String toString() {
        return String.format("AABB[%.3f, %.3f, %.3f -> %.3f, %.3f, %.3f]", f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_);
    }
}
