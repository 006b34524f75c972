/*
 * Builds a Forge config spec with one integer detection threshold, ranged 0 to 10 with a default
 * of 5, and exposes it through getThreshold and setThreshold.
 */
package com.evroren.underbed;

import net.minecraftforge.common.ForgeConfigSpec;

public final class NoiseConfig {
    public static final ForgeConfigSpec SPEC;
    private static final ForgeConfigSpec.IntValue DETECTION_THRESHOLD;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        DETECTION_THRESHOLD = builder
                .comment("Noise level from 0 (very sensitive) to 10 (very permissive).")
                .defineInRange("detectionThreshold", 5, 0, 10);
        SPEC = builder.build();
    }

    private NoiseConfig() {
    }

    public static int getThreshold() {
        return DETECTION_THRESHOLD.get();
    }

    /**
     * save() writes the new value to the config file, so it persists across restarts.
     */
    public static void setThreshold(int threshold) {
        DETECTION_THRESHOLD.set(threshold);
        DETECTION_THRESHOLD.save();
    }
}
