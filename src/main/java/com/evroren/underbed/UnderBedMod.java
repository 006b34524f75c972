/*
 * Forge builds this @Mod("underbed") class once; its constructor calls NetworkHandler.register()
 * and registers NoiseConfig.SPEC as the COMMON config, and id() makes names in the underbed
 * namespace.
 */
package com.evroren.underbed;

import com.evroren.underbed.network.NetworkHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("underbed")
public final class UnderBedMod {
    public UnderBedMod() {
        NetworkHandler.register();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, NoiseConfig.SPEC);
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation("underbed", path);
    }
}
