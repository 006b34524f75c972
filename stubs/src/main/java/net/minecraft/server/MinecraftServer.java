// Stand-in for Minecraft's integrated server; the real game is not available here.
package net.minecraft.server;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class MinecraftServer {
    public final Level overworld;
    private final Commands commands = new Commands();

    public MinecraftServer(Level overworld) {
        this.overworld = overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    // Ticks every entity: players between their START and END tick events, mobs one step along their path
    public void tick() {
        overworld.tickTime();
        for (Entity entity : List.copyOf(overworld.entities())) {
            Player player = entity instanceof Player living ? living : null;
            if (player != null) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            entity.tick();
            if (player != null) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    public void login(ServerPlayer player) {
        overworld.addFreshEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        overworld.entities().remove(player);
    }

    public void respawn(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    // The target is sent to the watcher's client (a copy joins its level if that client plays here), then the event fires
    public void startTracking(ServerPlayer watcher, Entity target) {
        watcher.trackedEntities().add(target);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.connection == watcher && target instanceof Player) {
            Player copy = new Player(client.f_91073_);
            copy.setUUID(target.getUUID());
            client.f_91073_.addFreshEntity(copy);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(watcher, target));
    }
}
