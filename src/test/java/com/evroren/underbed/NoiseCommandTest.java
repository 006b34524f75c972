/*
 * Runs /noise lines through the server's command dispatcher and reads the success and failure
 * messages that each CommandSourceStack gathers. It checks that the command sets the detection
 * threshold and saves it to the config file, and that it refuses levels outside 0 to 10. A voice
 * exactly at the threshold must still be heard.
 */
package com.evroren.underbed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.maxhenkel.voicechat.Voicechat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoiseCommandTest {
    @TempDir
    Path gameDirectory;

    /**
     * Each line gets its own fresh source, so its successes and failures belong to that line
     * alone.
     */
    private static CommandSourceStack type(Minecraft game, String line) {
        CommandSourceStack source = new CommandSourceStack();
        game.server.getCommands().performPrefixedCommand(source, line);
        return source;
    }

    @Test
    void noiseSetsAndSavesTheThresholdAndRefusesLevelsOutsideZeroToTen() throws IOException {
        Minecraft game = TestGame.start(gameDirectory);

        assertEquals(List.of(Component.translatable("message.underbed.noise.set", 7).getString()), type(game, "/noise 7").successes);
        assertEquals(7, NoiseConfig.getThreshold());
        // The value must also be written to config/underbed-common.toml inside the test's game
        // directory.
        assertTrue(Files.readString(gameDirectory.resolve("config/underbed-common.toml")).contains("detectionThreshold = 7"));

        String invalid = Component.translatable("message.underbed.noise.invalid").getString();
        // 11 and -1, just outside 0 to 10, both fail with the same invalid message and leave the
        // threshold at 7.
        assertEquals(List.of(invalid), type(game, "/noise 11").failures);
        assertEquals(List.of(invalid), type(game, "/noise -1").failures);
        assertEquals(7, NoiseConfig.getThreshold());
    }

    @Test
    void noiseEqualToTheThresholdIsHeard() {
        Minecraft game = TestGame.start(gameDirectory);
        Voicechat.load();
        // At threshold 10, the top of the range, the loud tone for 20 ticks must still pull a
        // zombie toward the bed from 6 blocks east.
        type(game, "/noise 10");
        TestGame.sneakUse(game, TestGame.FOOT);
        Zombie zombie = TestGame.spawn(new Zombie(game.server.overworld), 6.5D, 0.5D);

        TestGame.speak(game, 12000, 20);

        assertTrue(zombie.getX() < 6.5D);
    }
}
