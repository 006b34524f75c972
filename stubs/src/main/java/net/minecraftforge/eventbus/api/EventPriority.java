// Stand-in for Forge's EventPriority; the real Forge is not available here.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
