/*
 * Draws a vertical noise meter at the right edge of the screen after the GUI overlays. It draws
 * only when the voicechat mod is loaded, a local player exists and is hiding, a noise update has
 * arrived, and f_92062_ is false. The bar fills from the bottom in proportion to the level out of
 * 10 and turns red above the threshold, with a black line marking the threshold.
 */
package com.evroren.underbed.client;

import com.evroren.underbed.HidingState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/** Draws the noise meter while the local player is hidden under a bed. */
@Mod.EventBusSubscriber(modid = "underbed", value = Dist.CLIENT)
public final class NoiseHud {
  private NoiseHud() {}

  @SubscribeEvent public static void render(RenderGuiOverlayEvent.Post event) {
    Minecraft minecraft = Minecraft.m_91087_();
    if (!ModList.get().isLoaded("voicechat") || minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_
        || !HidingState.isHiding(minecraft.f_91074_) || !ClientNoiseState.isActive()) {
      return;
    }

    GuiGraphics graphics = event.getGuiGraphics();
    int noise = ClientNoiseState.getLevel();
    int width = 8;
    int height = 100;
    // An 8-pixel bar 12 pixels from the right and centred vertically; with window values 320 and
    // 240 this gives x=300 and y=70.
    int x = event.getWindow().m_85445_() - width - 12;
    int y = (event.getWindow().m_85446_() - height) / 2;
    // Level 7 fills round(100 * 0.7) = 70 pixels, counted upward from y + height.
    int filled = Math.round(height * (noise / 10.0F));
    int threshold = ClientNoiseState.getThreshold();
    // Threshold 5 puts the marker 50 pixels above the bottom; it is 2 pixels tall and reaches 2
    // pixels past each side of the bar.
    int thresholdY = y + height - Math.round(height * (threshold / 10.0F));

    // Red only when the level is strictly above the threshold; an equal value stays green.
    int fillColor = noise > threshold ? 0xFFE84A3A : 0xFF4AD66D;
    // Drawn back to front: dark border, grey track, fill, then the threshold marker on top.
    graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF202020);
    graphics.m_280509_(x, y, x + width, y + height, 0xFF555555);
    graphics.m_280509_(x, y + height - filled, x + width, y + height, fillColor);
    graphics.m_280509_(x - 2, thresholdY - 1, x + width + 2, thresholdY + 1, 0xFF000000);
  }
}
