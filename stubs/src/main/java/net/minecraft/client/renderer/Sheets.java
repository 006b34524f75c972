// Stand-in for Minecraft's Sheets; the real game is not available here.
package net.minecraft.client.renderer;

import java.util.Arrays;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;

public final class Sheets {
    /**
     * Only red here; the game has one per dye color.
     */
    public static final Material[] f_110744_ = Arrays.stream(DyeColor.values())
            .map(color -> new Material(new ResourceLocation("minecraft", "textures/atlas/beds.png"),
                    new ResourceLocation("minecraft", "entity/bed/" + color.name().toLowerCase())))
            .toArray(Material[]::new);

    private Sheets() {
    }
}
