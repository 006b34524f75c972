// Stand-in for Minecraft's BedBlockEntity; the real game is not available here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BedBlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private final Level level;

    // A bed with no level is one drawn as an item
    public BedBlockEntity(BlockPos pos, BlockState state, Level level) {
        this.pos = pos;
        this.state = state;
        this.level = level;
    }

    public DyeColor m_58731_() {
        return ((BedBlock) state.m_60734_()).getColor();
    }

    public Level m_58904_() {
        return level;
    }

    public BlockState m_58900_() {
        return state;
    }

    public BlockPos m_58899_() {
        return pos;
    }
}
