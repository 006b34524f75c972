/*
 * Renders a bed block entity from head or foot model parts, chosen by its part property, with the
 * left_leg and right_leg children switched off when ClientHidingState.shouldHideLegs matches the
 * bed's position. Leg visibility and the pose stack are changed only inside the try block and
 * restored in finally.
 */
package com.evroren.underbed.fabric.client;

import net.minecraft.class_1921;
import net.minecraft.class_2244;
import net.minecraft.class_2587;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4722;
import net.minecraft.class_4730;
import net.minecraft.class_5602;
import net.minecraft.class_5614;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_827;

/**
 * Draws a bed part but omits its two legs while the local player is hidden under that bed.
 */
public final class BedLegHidingRenderer implements class_827<class_2587> {

    /**
     * Both roots are created once and reused for every bed this renderer draws, which is why
     * per-bed visibility changes must be undone.
     */
    private final class_630 headRoot;
    private final class_630 footRoot;

    public BedLegHidingRenderer(class_5614.class_5615 context) {
        this.headRoot = context.method_32140(class_5602.field_27681);
        this.footRoot = context.method_32140(class_5602.field_27680);
    }

    @Override
    public void method_3569(class_2587 bed, float partialTick, class_4587 poseStack,
                            class_4597 buffer, int packedLight, int packedOverlay) {
        class_2680 state = bed.method_11010();
        // Parts equal to field_12560 use the head model; all others use the foot model.
        class_630 root = state.method_11654(class_2244.field_9967) == class_2742.field_12560
                ? headRoot
                : footRoot;
        // The material comes from indexing field_21713 with bed.method_11018().method_7789().
        class_4730 material = class_4722.field_21713[bed.method_11018().method_7789()];

        class_630 leftLeg = root.method_32086("left_leg");
        class_630 rightLeg = root.method_32086("right_leg");
        // Saved before any change so the finally block restores the earlier visibility, not simply
        // true.
        boolean leftVisible = leftLeg.field_3665;
        boolean rightVisible = rightLeg.field_3665;

        poseStack.method_22903();
        try {
            if (ClientHidingState.shouldHideLegs(bed.method_11016())) {
                leftLeg.field_3665 = false;
                rightLeg.field_3665 = false;
            }

            boolean foot = state.method_11654(class_2244.field_9967) == class_2742.field_12557;
            // Foot parts are shifted by -1 on the last axis first. The sequence of translate,
            // rotate 90, centre, rotate 180 plus the facing's method_10144, then uncentre turns
            // the model about its own centre.
            poseStack.method_46416(0.0F, 0.5625F, foot ? -1.0F : 0.0F);
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
            poseStack.method_46416(0.5F, 0.5F, 0.5F);
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(
                    180.0F + state.method_11654(class_2244.field_11177).method_10144()));
            poseStack.method_46416(-0.5F, -0.5F, -0.5F);

            class_4588 consumer = material.method_24145(buffer, class_1921::method_23572);
            root.method_22698(poseStack, consumer, packedLight, packedOverlay);
        } finally {
            leftLeg.field_3665 = leftVisible;
            rightLeg.field_3665 = rightVisible;
            poseStack.method_22909();
        }
    }
}
