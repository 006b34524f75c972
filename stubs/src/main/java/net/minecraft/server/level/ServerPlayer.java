// Stand-in for Minecraft's ServerPlayer; the real game is not available here.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    private final Set<Entity> tracked = new HashSet<>();

    public ServerPlayer(Level level) {
        super(level);
    }

    public boolean isTracking(Entity entity) {
        return tracked.contains(entity);
    }

    public Set<Entity> trackedEntities() {
        return tracked;
    }

    // The server's part of using a block: a bed is slept in unless a listener cancels the click
    public void useItemOn(BlockPos pos, InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos))) return;
        // Only beds respond here, while the game also uses other blocks and held items.
        if (level().getBlockState(pos).getBlock() instanceof BedBlock) startSleepInBed();
    }
}
