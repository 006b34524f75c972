// Stand-in for Minecraft's Input (keyboard input); the real game is not available here.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108573_;

    public void tick(Options options) {
        f_108567_ = (options.f_92085_.m_90857_() ? 1.0F : 0.0F) - (options.f_92087_.m_90857_() ? 1.0F : 0.0F);
        f_108566_ = (options.f_92086_.m_90857_() ? 1.0F : 0.0F) - (options.f_92088_.m_90857_() ? 1.0F : 0.0F);
        f_108573_ = options.f_92090_.m_90857_();
    }
}
