// Stand-in for Minecraft's Level, server or client side of one world; the real game is not available here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

public class Level implements CollisionGetter {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));

    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    // The server and client levels of one game share their blocks, as if every change were synced at once
    public Level(boolean isClientSide, Map<BlockPos, BlockState> blocks) {
        this.isClientSide = isClientSide;
        this.blocks = blocks;
    }

    public ResourceKey<Level> dimension() {
        // Every level reports the overworld here, unlike Minecraft, where each level returns its
        // own dimension key.
        return OVERWORLD;
    }

    public boolean isLoaded(BlockPos pos) {
        // Every position counts as loaded in this stub, unlike Minecraft, where it depends on
        // whether the chunk is loaded.
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity breaker) {
        return blocks.remove(pos) != null;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    public List<Entity> entities() {
        return entities;
    }

    public void addFreshEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
    }

    public List<Player> players() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.m_20191_().m_82381_(area) && filter.test(entity)).toList();
    }

    public Player m_46003_(UUID id) {
        return players().stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }

    @Override
    public boolean m_45756_(Entity entity, AABB box) {
        BlockPos min = new BlockPos(Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_), Mth.m_14107_(box.f_82290_));
        BlockPos max = new BlockPos(Mth.m_14107_(box.f_82291_), Mth.m_14107_(box.f_82292_), Mth.m_14107_(box.f_82293_));
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            for (AABB shape : getBlockState(pos).m_60742_(this, pos, CollisionContext.m_82750_(entity)).m_83299_()) {
                if (shape.m_82338_(pos).m_82381_(box)) return false;
            }
        }
        return true;
    }
}
