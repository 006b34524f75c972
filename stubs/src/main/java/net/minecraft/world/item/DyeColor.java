// Stand-in for Minecraft's DyeColor; the real game is not available here.
package net.minecraft.world.item;

public enum DyeColor {
    RED;

    public int m_41060_() {
        return ordinal();
    }
}
