// Stand-in for Minecraft's Block; the real game is not available here.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final VoxelShape collisionShape;

    public Block(VoxelShape collisionShape) {
        this.collisionShape = collisionShape;
    }

    public VoxelShape getCollisionShape() {
        return collisionShape;
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of());
    }
}
