// Stand-in for Minecraft's Pose; the real game is not available here.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, SWIMMING
}
