/*
 * Replaces the size that getDimensions returns with UnderBedPlacement.HIDDEN_DIMENSIONS for any
 * class_1657 that HidingState reports as hiding. Otherwise the original method runs unchanged.
 */
package com.evroren.underbed.fabric.mixin;

import com.evroren.underbed.fabric.HidingState;
import com.evroren.underbed.fabric.UnderBedPlacement;

import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerDimensionMixin {
    @Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
    private void underbed$hiddenDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> callback) {
        if (HidingState.isHiding((class_1657) (Object) this)) {
            // Setting the value at HEAD cancels the original method, so the same dimensions apply
            // whatever pose is passed in.
            callback.setReturnValue(UnderBedPlacement.HIDDEN_DIMENSIONS);
        }
    }
}
