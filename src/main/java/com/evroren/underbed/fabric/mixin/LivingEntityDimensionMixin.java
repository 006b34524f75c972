/*
 * Overrides the eye height that getEyeHeight returns for class_1309 entities, giving 0.12 for any
 * class_1657 that HidingState marks as hiding and leaving all other entities to the original
 * method.
 */
package com.evroren.underbed.fabric.mixin;

import com.evroren.underbed.fabric.HidingState;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityDimensionMixin {
    @Inject(method = "getEyeHeight", at = @At("HEAD"), cancellable = true)
    private void underbed$hiddenEyeHeight(
            class_4050 pose,
            class_4048 dimensions,
            CallbackInfoReturnable<Float> callback
    ) {
        // Entities that are not class_1657 get null here, so they keep their normal eye height.
        class_1657 player = (Object) this instanceof class_1657 p ? p : null;
        if (player != null && HidingState.isHiding(player)) {
            // Setting a return value at HEAD cancels the original method, so pose and dimensions
            // are ignored while hiding.
            callback.setReturnValue(0.12F);
        }
    }
}
