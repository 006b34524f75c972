// Stand-in for Minecraft's BlockEntityType; the real game is not available here.
package net.minecraft.world.level.block.entity;

public final class BlockEntityType<T> {
    public static final BlockEntityType<BedBlockEntity> BED = new BlockEntityType<>();

    private BlockEntityType() {
    }
}
