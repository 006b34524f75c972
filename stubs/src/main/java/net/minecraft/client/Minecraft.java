// Stand-in for the Minecraft client of one integrated game, which runs its server too; the real game is not available here.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.entity.BedBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

public final class Minecraft {
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_RENDERERS = new HashMap<>();
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public Level f_91073_;
    public Object f_91080_;
    public final Options f_91066_ = new Options();
    public final Window window = new Window();
    public final MinecraftServer server;
    // The server's player that this client plays as, while connected
    public ServerPlayer connection;

    private Minecraft(MinecraftServer server, Level level) {
        this.server = server;
        this.f_91073_ = level;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    // Starts a new integrated game on an empty world and connects its player
    public static Minecraft start(Path gameDirectory) {
        ModLoader.gameDirectory = gameDirectory;
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        // Both levels share one block map, so a block set on the server is seen by the client at
        // once; the game copies blocks to the client in packets.
        instance = new Minecraft(new MinecraftServer(new Level(false, blocks)), new Level(true, blocks));
        instance.join(new ServerPlayer(instance.server.overworld));
        return instance;
    }

    public void join(ServerPlayer player) {
        connection = player;
        f_91074_ = new LocalPlayer(f_91073_);
        f_91074_.setUUID(player.getUUID());
        f_91073_.addFreshEntity(f_91074_);
        server.login(player);
    }

    public void disconnect() {
        server.logout(connection);
        f_91073_.entities().remove(f_91074_);
        f_91074_ = null;
        connection = null;
    }

    // One game tick: the server's, then the client's with the local player's input
    public void tick() {
        // Server and client tick in turn on one thread; the game's integrated server ticks on its
        // own thread.
        server.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, f_91074_));
            f_91074_.tick();
            f_91074_.f_108618_.tick(f_91066_);
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.f_108618_));
            f_91074_.setShiftKeyDown(f_91074_.f_108618_.f_108573_);
            // Copies sneaking straight to the server player; the game sends it in a packet.
            connection.setShiftKeyDown(f_91074_.isShiftKeyDown());
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, f_91074_));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void press(int key) {
        key(key, GLFW.GLFW_PRESS);
    }

    public void release(int key) {
        key(key, GLFW.GLFW_RELEASE);
    }

    private void key(int key, int action) {
        for (KeyMapping mapping : f_91066_.keyMappings) {
            if (mapping.matches(key)) mapping.m_7249_(action == GLFW.GLFW_PRESS);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, action));
    }

    // Using a block as the game does: the click event on the client, then the server's part unless canceled
    public void useItemOn(BlockPos pos, InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(f_91074_, hand, pos))) return;
        connection.useItemOn(pos, hand);
    }

    public Frame renderFrame() {
        Map<UUID, PoseStack> players = new HashMap<>();
        for (Player player : f_91073_.players()) {
            PoseStack poseStack = new PoseStack();
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, poseStack));
            players.put(player.getUUID(), poseStack);
        }
        Map<BlockPos, VertexConsumer> beds = new HashMap<>();
        f_91073_.blocks().forEach((pos, state) -> {
            // A fresh block entity is built for each bed every frame; the game keeps one per bed
            // in the level.
            if (state.getBlock() instanceof BedBlock) beds.put(pos, renderBed(new BedBlockEntity(pos, state, f_91073_)));
        });
        GuiGraphics gui = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, gui));
        return new Frame(players, beds, gui);
    }

    // Draws a bed through the renderer registered for beds; a bed with no level is drawn as an item
    @SuppressWarnings("unchecked")
    public VertexConsumer renderBed(BedBlockEntity bed) {
        VertexConsumer consumer = new VertexConsumer();
        var provider = (BlockEntityRendererProvider<BedBlockEntity>) BLOCK_ENTITY_RENDERERS.get(BlockEntityType.BED);
        provider.create(new BlockEntityRendererProvider.Context())
                .m_6922_(bed, 0.0F, new PoseStack(), type -> consumer, 0xF000F0, 0);
        return consumer;
    }

    public record Frame(Map<UUID, PoseStack> players, Map<BlockPos, VertexConsumer> beds, GuiGraphics gui) {
    }
}
