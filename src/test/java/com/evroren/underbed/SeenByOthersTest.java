/*
 * Checks that hiding reaches other clients and survives a reconnect. A second ServerPlayer hides
 * on the server side, and only after the server starts tracking it does the watching client see it
 * hiding, swimming and scaled down. Logging out, logging back in and respawning are then checked
 * against VoiceNoiseManager, HidingState and the client's pose.
 */
package com.evroren.underbed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evroren.underbed.client.ClientHidingState;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeenByOthersTest {
    @TempDir
    Path gameDirectory;

    @Test
    void aWatcherThatStartsTrackingAHiddenPlayerSeesThemHiding() {
        Minecraft game = TestGame.start(gameDirectory);
        ServerPlayer hider = new ServerPlayer(game.server.overworld);
        hider.teleportTo(-0.5D, 64.0D, 0.5D);
        game.server.login(hider);
        // The hider stands west of the bed at (-0.5, 64, 0.5) and sneak-uses FOOT directly on the
        // server, so the watching client learns nothing until tracking begins.
        hider.setShiftKeyDown(true);
        hider.useItemOn(TestGame.FOOT, InteractionHand.MAIN_HAND);
        assertTrue(HidingState.isHiding(hider));
        assertFalse(ClientHidingState.isHiding(hider.getUUID()));

        game.server.startTracking(game.connection, hider);

        assertTrue(ClientHidingState.isHiding(hider.getUUID()));
        assertEquals(Pose.SWIMMING, game.f_91073_.m_46003_(hider.getUUID()).getPose());
        // The watcher must render the hider with a y scale of 0.84.
        assertEquals(0.84F, game.renderFrame().players().get(hider.getUUID()).scale().y, 1.0E-6);
    }

    @Test
    void loggingOutForgetsTheNoiseWhileLoggingBackInAndRespawningSyncTheState() {
        Minecraft game = TestGame.start(gameDirectory);
        ServerPlayer player = game.connection;
        TestGame.sneakUse(game, TestGame.FOOT);

        game.disconnect();
        // Disconnecting drops the player from VoiceNoiseManager's hiding set, and rejoining brings
        // the entry and the swimming pose back.
        assertFalse(VoiceNoiseManager.isPlayerHiding(player.getUUID()));

        game.join(player);
        assertTrue(VoiceNoiseManager.isPlayerHiding(player.getUUID()));
        assertEquals(Pose.SWIMMING, game.f_91074_.getPose());

        // Respawning ends hiding on both the server and the client and returns the pose to
        // standing.
        game.server.respawn(player);
        assertFalse(HidingState.isHiding(player));
        assertFalse(ClientHidingState.isHiding(player.getUUID()));
        assertEquals(Pose.STANDING, game.f_91074_.getPose());
    }
}
