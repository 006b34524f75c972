// Stand-in for Minecraft's block state Property; the real game is not available here.
package net.minecraft.world.level.block.state.properties;

public final class Property<T> {
    private final String name;

    public Property(String name) {
        this.name = name;
    }
}
