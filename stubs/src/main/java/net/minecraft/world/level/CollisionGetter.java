// Stand-in for Minecraft's CollisionGetter; the real game is not available here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter {
    BlockState getBlockState(BlockPos pos);

    default BlockState m_8055_(BlockPos pos) {
        return getBlockState(pos);
    }

    boolean m_45756_(Entity entity, AABB box);
}
