// Stand-in for Minecraft's ModelLayers; the real game is not available here.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation f_171267_ = new ModelLayerLocation(new ResourceLocation("minecraft", "bed_head"), "main");
    public static final ModelLayerLocation f_171266_ = new ModelLayerLocation(new ResourceLocation("minecraft", "bed_foot"), "main");

    private ModelLayers() {
    }
}
