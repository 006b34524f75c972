// Stand-in for Minecraft's InteractionResult; the real game is not available here.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
