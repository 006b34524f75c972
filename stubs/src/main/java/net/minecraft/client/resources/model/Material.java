// Stand-in for Minecraft's Material; the real game is not available here.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public record Material(ResourceLocation atlasLocation, ResourceLocation texture) {
    /**
     * Returns the buffer unwrapped; the game's version wraps it with the texture's sprite.
     */
    public VertexConsumer m_119194_(MultiBufferSource buffer, Function<ResourceLocation, RenderType> renderType) {
        return buffer.getBuffer(renderType.apply(atlasLocation));
    }
}
