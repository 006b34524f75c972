// Stand-in for Minecraft's KeyMapping; the real game is not available here.
package net.minecraft.client;

public class KeyMapping {
    private final int key;
    private boolean down;

    public KeyMapping(int key) {
        this.key = key;
    }

    public boolean matches(int key) {
        return this.key == key;
    }

    public boolean m_90857_() {
        return down;
    }

    public void m_7249_(boolean down) {
        this.down = down;
    }
}
