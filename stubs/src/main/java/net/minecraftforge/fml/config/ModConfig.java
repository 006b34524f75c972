// Stand-in for Forge's ModConfig; the real Forge is not available here.
package net.minecraftforge.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        COMMON
    }
}
