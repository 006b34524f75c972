// Stand-in for Minecraft's BedBlock; the real game is not available here.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BedBlock extends Block {
    public static final Property<BedPart> PART = new Property<>("part");
    public static final Property<BedPart> f_49440_ = PART;
    public static final Property<Direction> FACING = new Property<>("facing");
    public static final Property<Direction> f_54117_ = FACING;

    private final DyeColor color;

    public BedBlock(DyeColor color) {
        // One box 9/16 high stands in for the bed's shape, without the leg cut-outs of Minecraft's
        // bed.
        super(new VoxelShape(List.of(new AABB(0.0D, 0.0D, 0.0D, 1.0D, 0.5625D, 1.0D))));
        this.color = color;
    }

    public DyeColor getColor() {
        return color;
    }

    @Override
    public BlockState defaultBlockState() {
        return super.defaultBlockState().setValue(PART, BedPart.FOOT).setValue(FACING, Direction.NORTH);
    }
}
