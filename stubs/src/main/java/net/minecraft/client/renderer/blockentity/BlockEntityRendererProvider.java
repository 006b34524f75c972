// Stand-in for Minecraft's BlockEntityRendererProvider; the real game is not available here.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

@FunctionalInterface
public interface BlockEntityRendererProvider<T> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        // Both bed layers, head and foot, have a main part and two legs
        public ModelPart m_173582_(ModelLayerLocation layer) {
            Map<String, ModelPart> parts = new LinkedHashMap<>();
            for (String name : List.of("main", "left_leg", "right_leg")) parts.put(name, new ModelPart(name, Map.of()));
            return new ModelPart(null, parts);
        }
    }
}
