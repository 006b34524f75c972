/*
 * Holds the last noise level and threshold sent by the server for NoiseHud to draw; active stays
 * false until the first update, so no bar appears before data arrives.
 */
package com.evroren.underbed.fabric.client;

public final class ClientNoiseState {

    private static volatile int level;
    private static volatile int threshold = 5;
    private static volatile boolean active;

    private ClientNoiseState() {
    }

    public static void update(int newLevel, int newThreshold) {
        // Both values are clamped to 0..10, so a byte of 200 reads as 10.
        level = Math.max(0, Math.min(10, newLevel));
        threshold = Math.max(0, Math.min(10, newThreshold));
        active = true;
    }

    public static int getLevel() {
        return level;
    }

    public static int getThreshold() {
        return threshold;
    }

    public static boolean isActive() {
        return active;
    }
}
