/*
 * Draws a vertical noise meter at the right edge of the screen only while the voicechat mod is
 * loaded, the local player is hidden, minecraft.field_1690.field_1842 is false and a noise packet
 * has arrived.
 */
package com.evroren.underbed.fabric.client;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class NoiseHud {

    private NoiseHud() {
    }

    public static void render(class_332 graphics) {
        class_310 minecraft = class_310.method_1551();
        if (!FabricLoader.getInstance().isModLoaded("voicechat")
                || minecraft.field_1724 == null
                || minecraft.field_1690.field_1842
                || !ClientHidingState.isHiding(minecraft.field_1724.method_5667())
                || !ClientNoiseState.isActive()) {
            return;
        }

        int width = 8;
        int height = 100;
        // Right edge minus the bar width minus a 12-pixel margin; the bar is centred vertically.
        int x = minecraft.method_22683().method_4486() - width - 12;
        int y = (minecraft.method_22683().method_4502() - height) / 2;
        int noise = ClientNoiseState.getLevel();
        int threshold = ClientNoiseState.getThreshold();
        // The fill grows from the bottom: a noise of 7 fills 70 of the 100 pixels.
        int filled = Math.round(height * (noise / 10.0F));
        // The marker sits at the threshold's height: a threshold of 5 puts it at y + 50.
        int markerY = y + height - Math.round(height * (threshold / 10.0F));
        // Only a level strictly above the threshold turns the bar red.
        int color = noise > threshold ? 0xFFE84A3A : 0xFF4AD66D;

        // Drawn back to front: border, empty track, fill, then the 2-pixel marker on top.
        graphics.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF202020);
        graphics.method_25294(x, y, x + width, y + height, 0xFF555555);
        graphics.method_25294(x, y + height - filled, x + width, y + height, color);
        graphics.method_25294(x - 2, markerY - 1, x + width + 2, markerY + 1, 0xFF000000);
    }
}
