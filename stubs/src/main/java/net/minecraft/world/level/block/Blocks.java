// Stand-in for Minecraft's Blocks; the real game is not available here.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = new Block(new VoxelShape(List.of()));
    public static final Block STONE = new Block(new VoxelShape(List.of(new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D))));
    public static final BedBlock RED_BED = new BedBlock(DyeColor.RED);

    private Blocks() {
    }
}
