/*
 * Block entity renderer for beds that can switch off both leg parts of the bed model for a single
 * draw. In a world it draws only the half that matches the block's part property, turned to the
 * block's direction. It asks ClientHidingState whether this position belongs to the bed the local
 * player hides under. With no level it draws both halves facing south with their legs shown. The
 * leg visibility flags live on model parts this renderer reuses for every bed, so renderPiece
 * restores them after each draw.
 */
package com.evroren.underbed.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.entity.BedBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/** Renders beds, hiding the legs of the bed the local player is hiding under. */
public final class BedLegHidingRenderer implements BlockEntityRenderer<BedBlockEntity> {
  /**
   * Baked once in the constructor and reused for every bed; renderPiece changes their leg children
   * and then restores them.
   */
  private final ModelPart headRoot;
  private final ModelPart footRoot;

  public BedLegHidingRenderer(BlockEntityRendererProvider.Context context) {
    this.headRoot = context.m_173582_(ModelLayers.f_171267_);
    this.footRoot = context.m_173582_(ModelLayers.f_171266_);
  }

  @Override public void m_6922_(BedBlockEntity bed, float partialTick, PoseStack poseStack,
      MultiBufferSource buffer, int packedLight, int packedOverlay) {
    // An index computed from the bed selects one entry of the material array.
    Material material = Sheets.f_110744_[bed.m_58731_().m_41060_()];

    // No level: both halves are drawn, and the foot flag shifts the second half one block along z.
    if (bed.m_58904_() == null) {
      renderPiece(poseStack, buffer, headRoot, Direction.SOUTH, material, packedLight, packedOverlay, false, false);
      renderPiece(poseStack, buffer, footRoot, Direction.SOUTH, material, packedLight, packedOverlay, true, false);
      return;
    }

    BlockState state = bed.m_58900_();
    ModelPart root = state.m_61143_(BedBlock.f_49440_) == BedPart.HEAD
        ? headRoot : footRoot;
    // Draws only this block's half, with the legs hidden when this position matches the local
    // player's hiding bed.
    renderPiece(poseStack, buffer, root, state.m_61143_(BedBlock.f_54117_), material,
        packedLight, packedOverlay, false, ClientHidingState.shouldHideLegs(bed.m_58899_()));
  }

  private static void renderPiece(PoseStack poseStack, MultiBufferSource buffer, ModelPart root,
      Direction facing, Material material, int packedLight, int packedOverlay,
      boolean foot, boolean hideLegs) {
    ModelPart leftLeg = root.m_171324_("left_leg");
    ModelPart rightLeg = root.m_171324_("right_leg");
    // The original flags are saved so that the finally block restores them even if drawing throws,
    // and later beds are not left legless.
    boolean leftVisible = leftLeg.f_104207_;
    boolean rightVisible = rightLeg.f_104207_;

    poseStack.m_85836_();
    try {
      if (hideLegs) {
        leftLeg.f_104207_ = false;
        rightLeg.f_104207_ = false;
      }

      // The order matters because each step applies in the frame of the previous one. First lift
      // by 0.5625 and move -1 on z for the foot. Then rotate 90 degrees. Then rotate about the
      // block centre by 180 plus the facing angle, by translating to (0.5, 0.5, 0.5), rotating and
      // translating back.
      poseStack.m_252880_(0.0F, 0.5625F, foot ? -1.0F : 0.0F);
      poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
      poseStack.m_252880_(0.5F, 0.5F, 0.5F);
      poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F + facing.m_122435_()));
      poseStack.m_252880_(-0.5F, -0.5F, -0.5F);

      VertexConsumer vertexConsumer = material.m_119194_(buffer, RenderType::m_110446_);
      root.m_104301_(poseStack, vertexConsumer, packedLight, packedOverlay);
    } finally {
      // Runs even when hideLegs was false, in which case it simply rewrites the saved values; the
      // pose stack is popped last to balance the push.
      leftLeg.f_104207_ = leftVisible;
      rightLeg.f_104207_ = rightVisible;
      poseStack.m_85849_();
    }
  }
}
