// Stand-in for Minecraft's ModelPart; the real game is not available here.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public boolean f_104207_ = true;
    private final String name;
    private final Map<String, ModelPart> children;

    // A root part has no name and draws nothing of its own
    public ModelPart(String name, Map<String, ModelPart> children) {
        this.name = name;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        if (!f_104207_) return;
        // Records the part's name instead of drawing its cubes, unlike the game.
        if (name != null) consumer.parts.add(name);
        for (ModelPart child : children.values()) child.m_104301_(poseStack, consumer, packedLight, packedOverlay);
    }
}
