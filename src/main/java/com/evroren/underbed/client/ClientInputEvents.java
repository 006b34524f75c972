/*
 * Client-side Forge event handlers freeze the local player while HidingState reports them hiding
 * and turn a space press into one exit request to the server. Key events and each client tick
 * clear the movement key mappings, tick and movement-input events zero the input values, and any
 * player reported as hiding is drawn in the swimming pose scaled by HIDDEN_RENDER_SCALE.
 */
package com.evroren.underbed.client;

import com.evroren.underbed.HidingState;
import com.evroren.underbed.network.NetworkHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "underbed", value = Dist.CLIENT)
public final class ClientInputEvents {
    private static final float HIDDEN_RENDER_SCALE = 0.84F;

    private ClientInputEvents() {
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ != null || minecraft.f_91074_ == null || !HidingState.isHiding(minecraft.f_91074_)) {
            return;
        }

        // Only a press action counts, and the packet is sent only when ClientHidingState accepts,
        // so repeated presses send nothing more.
        if (event.getKey() == GLFW.GLFW_KEY_SPACE && event.getAction() == GLFW.GLFW_PRESS) {
            if (ClientHidingState.requestExit()) {
                NetworkHandler.requestExit();
            }
            return;
        }

        // Raw GLFW codes are compared here, so rebound controls are not matched; the tick handler
        // still clears the mapped keys every tick.
        if (isLockedMovementKey(event.getKey())) {
            clearMovementKeys(minecraft);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ != null || minecraft.f_91074_ == null || !HidingState.isHiding(minecraft.f_91074_)) {
            return;
        }

        // Exit is armed here from the jump mapping's state while onKeyInput only requests it, so
        // both handlers must run for exit to work.
        ClientHidingState.armExitAfterJumpRelease(minecraft.f_91066_.f_92089_.m_90857_());
        clearMovementKeys(minecraft);
        minecraft.f_91074_.f_108618_.f_108567_ = 0.0F;
        minecraft.f_91074_.f_108618_.f_108566_ = 0.0F;
        minecraft.f_91074_.f_108618_.f_108573_ = false;
        minecraft.f_91074_.m_6858_(false);
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!HidingState.isHiding(event.getEntity())) {
            return;
        }

        // Zeroing the same input values here as in the tick handler also covers the movement
        // computed for this update.
        event.getInput().f_108567_ = 0.0F;
        event.getInput().f_108566_ = 0.0F;
        event.getInput().f_108573_ = false;
        event.getEntity().m_6858_(false);
    }

    @SubscribeEvent
    public static void beforeRenderingHiddenPlayer(RenderPlayerEvent.Pre event) {
        if (HidingState.isHiding(event.getEntity())) {
            event.getEntity().m_20282_(true);
            event.getEntity().m_20124_(Pose.SWIMMING);
            // Shrinks the model to 84% on every axis.
            event.getPoseStack().m_85841_(HIDDEN_RENDER_SCALE, HIDDEN_RENDER_SCALE, HIDDEN_RENDER_SCALE);
        }
    }

    private static boolean isLockedMovementKey(int key) {
        return key == GLFW.GLFW_KEY_W
                || key == GLFW.GLFW_KEY_A
                || key == GLFW.GLFW_KEY_S
                || key == GLFW.GLFW_KEY_D
                || key == GLFW.GLFW_KEY_LEFT_SHIFT
                || key == GLFW.GLFW_KEY_RIGHT_SHIFT;
    }

    private static void clearMovementKeys(Minecraft minecraft) {
        minecraft.f_91066_.f_92085_.m_7249_(false);
        minecraft.f_91066_.f_92086_.m_7249_(false);
        minecraft.f_91066_.f_92087_.m_7249_(false);
        minecraft.f_91066_.f_92088_.m_7249_(false);
        minecraft.f_91066_.f_92090_.m_7249_(false);
    }
}
