package com.evroren.underbed;

import de.maxhenkel.voicechat.Voicechat;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

/** The host's part of a test: a new game with the mod loaded, and what a player or the world does in it. */
final class TestGame {
    /**
     * The bed's foot. Its head is the block north of it, (0, 64, -1).
     */
    static final BlockPos FOOT = new BlockPos(0, 64, 0);

    private TestGame() {
    }

    /** A new game with a bed facing north at FOOT and the player standing beside it. */
    static Minecraft start(Path gameDirectory) {
        ModLoader.load(UnderBedMod.class);
        Minecraft game = Minecraft.start(gameDirectory);
        placeBed(game.server.overworld, FOOT);
        // One block east of the foot. Leaving is expected to return here.
        game.connection.teleportTo(1.5D, 64.0D, 0.5D);
        return game;
    }

    static void placeBed(Level level, BlockPos foot) {
        level.setBlock(foot, Blocks.RED_BED.defaultBlockState());
        // The default bed state is the foot half facing north, so only the head needs its part
        // set.
        level.setBlock(foot.relative(Direction.NORTH), Blocks.RED_BED.defaultBlockState().setValue(BedBlock.PART, BedPart.HEAD));
    }

    static void sneakUse(Minecraft game, BlockPos pos) {
        // The tick between press and click lets the sneak take effect before the click.
        game.press(GLFW.GLFW_KEY_LEFT_SHIFT);
        game.tick();
        game.useItemOn(pos, InteractionHand.MAIN_HAND);
        game.release(GLFW.GLFW_KEY_LEFT_SHIFT);
    }

    /**
     * No tick runs between press and release.
     */
    static void pressSpace(Minecraft game) {
        game.press(GLFW.GLFW_KEY_SPACE);
        game.release(GLFW.GLFW_KEY_SPACE);
    }

    static <T extends Mob> T spawn(T mob, double x, double z) {
        mob.m_6034_(x, 64.0D, z);
        mob.level().addFreshEntity(mob);
        return mob;
    }

    /** One microphone frame of a 440 Hz tone. */
    static short[] voice(int amplitude) {
        // 960 samples at 48000 Hz is 20 ms, which holds 8.8 cycles of 440 Hz.
        short[] frame = new short[Voicechat.FRAME_SIZE];
        for (int i = 0; i < frame.length; i++) {
            // Amplitudes above 32767 overflow the short cast and wrap.
            frame[i] = (short) (amplitude * Math.sin(2.0D * Math.PI * 440.0D * i / Voicechat.SAMPLE_RATE));
        }
        return frame;
    }

    /** Speaks one frame a tick. */
    static void speak(Minecraft game, int amplitude, int ticks) {
        short[] frame = voice(amplitude);
        for (int i = 0; i < ticks; i++) {
            // load returns the loaded instance, so speaking also loads voice chat if nothing has
            // yet.
            Voicechat.load().speak(game.connection, frame);
            game.tick();
        }
    }
}
