/*
 * Checks the noise meter that a rendered frame adds to the GUI as filled rectangles, each an int
 * array whose fifth entry is the colour. The meter is absent while the player hides without voice
 * chat, green below the threshold and red over it, and gone again once the player leaves with
 * space.
 */
package com.evroren.underbed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.maxhenkel.voicechat.Voicechat;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Voice chat must not be loaded before this test, so it has its own class (and JVM)
class NoiseHudTest {
    private static final int GREEN = 0xFF4AD66D;
    private static final int RED = 0xFFE84A3A;

    @TempDir
    Path gameDirectory;

    private static List<int[]> meter(Minecraft game) {
        return game.renderFrame().gui().fills;
    }

    @Test
    void theMeterShowsWhileHidingWithVoiceChatAndTurnsRedOverTheThreshold() {
        Minecraft game = TestGame.start(gameDirectory);
        TestGame.sneakUse(game, TestGame.FOOT);
        assertTrue(meter(game).isEmpty());

        Voicechat.load();
        assertEquals(GREEN, meter(game).get(2)[4]);

        TestGame.speak(game, 12000, 10);
        List<int[]> fills = meter(game);
        // The dark frame spans x 406 to 416 and y 69 to 171. The red bar sits one pixel inside it
        // on each side: 407 to 415 and 70 to 170.
        assertArrayEquals(new int[] {406, 69, 416, 171, 0xFF202020}, fills.get(0));
        assertArrayEquals(new int[] {407, 70, 415, 170, RED}, fills.get(2));

        // With the threshold raised to 10, the same tone draws the bar green again.
        game.server.getCommands().performPrefixedCommand(new net.minecraft.commands.CommandSourceStack(), "/noise 10");
        TestGame.speak(game, 12000, 10);
        assertEquals(GREEN, meter(game).get(2)[4]);

        TestGame.pressSpace(game);
        assertTrue(meter(game).isEmpty());
    }
}
