/*
 * Registers BedLegHidingRenderer on the mod event bus, client side only, as the renderer for the
 * bed block entity type.
 */
package com.evroren.underbed.client;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "underbed", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientRenderEvents {
    private ClientRenderEvents() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference receives the provider context, from which the renderer bakes
        // its two bed roots.
        event.registerBlockEntityRenderer(BlockEntityType.BED, BedLegHidingRenderer::new);
    }
}
