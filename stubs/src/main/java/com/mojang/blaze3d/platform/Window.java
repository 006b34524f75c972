// Stand-in for Minecraft's Window: an 854x480 window at GUI scale 2; the real game is not available here.
package com.mojang.blaze3d.platform;

public final class Window {
    public int m_85445_() {
        return 427;
    }

    public int m_85446_() {
        return 240;
    }
}
