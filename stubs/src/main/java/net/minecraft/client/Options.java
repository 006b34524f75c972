// Stand-in for Minecraft's Options; the real game is not available here.
package net.minecraft.client;

import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92085_ = new KeyMapping(GLFW.GLFW_KEY_W);
    public final KeyMapping f_92086_ = new KeyMapping(GLFW.GLFW_KEY_A);
    public final KeyMapping f_92087_ = new KeyMapping(GLFW.GLFW_KEY_S);
    public final KeyMapping f_92088_ = new KeyMapping(GLFW.GLFW_KEY_D);
    public final KeyMapping f_92089_ = new KeyMapping(GLFW.GLFW_KEY_SPACE);
    public final KeyMapping f_92090_ = new KeyMapping(GLFW.GLFW_KEY_LEFT_SHIFT);
    /**
     * Only six key mappings; the game's options hold many more.
     */
    public final List<KeyMapping> keyMappings = List.of(f_92085_, f_92086_, f_92087_, f_92088_, f_92089_, f_92090_);
    public boolean f_92062_;
}
