/*
 * Drives a game from TestGame through hiding under the bed at FOOT and checks the server state in
 * HidingState, the client copy in ClientHidingState and what the player sees. A sneaking use of
 * either bed half starts hiding. Teleports, movement keys and a second use don't break it, and the
 * player can't sleep while hidden. A fresh space press ends it, and so does the bed breaking. An
 * incomplete bed, a click from too far away or a click without sneaking hides nobody. One test
 * calls UnderBedGeometry directly to check where the hiding spots lie.
 */
package com.evroren.underbed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evroren.underbed.client.ClientHidingState;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class HidingTest {
    @TempDir
    Path gameDirectory;

    private static String text(String key) {
        return Component.translatable(key).getString();
    }

    /**
     * Shared check: both flags are set and x 0.5, z 0.0 is the seam between the foot block (z 0 to
     * 1) and the head block (z -1 to 0), so the player lies centred along the whole bed in a
     * swimming pose with a 0.6 by 0.4 hitbox.
     */
    private static void assertHiddenUnderTheBed(Minecraft game) {
        ServerPlayer player = game.connection;
        assertTrue(HidingState.isHiding(player));
        assertTrue(ClientHidingState.isHiding(player.getUUID()));
        assertEquals(0.5D, player.getX(), 1.0E-9);
        assertEquals(0.0D, player.getZ(), 1.0E-9);
        assertEquals(Pose.SWIMMING, player.getPose());
        AABB hitbox = player.m_20191_();
        assertEquals(0.6D, hitbox.getXsize(), 1.0E-6);
        assertEquals(0.4D, hitbox.getYsize(), 1.0E-6);
    }

    @Test
    void sneakingRightClickPutsThePlayerUnderTheBed() {
        Minecraft game = TestGame.start(gameDirectory);

        // A use on the head half, one block north of FOOT, must hide the player exactly as a use
        // on the foot does.
        TestGame.sneakUse(game, TestGame.FOOT.relative(Direction.NORTH));

        assertHiddenUnderTheBed(game);
        assertEquals(text("message.underbed.hidden"), game.connection.getActionBarText());
        assertEquals(Pose.SWIMMING, game.f_91074_.getPose());
    }

    @Test
    void aHiddenPlayerIsHeldUnderTheBedAndCannotMoveOrSleep() {
        Minecraft game = TestGame.start(gameDirectory);
        TestGame.sneakUse(game, TestGame.FOOT);

        // Teleporting four blocks away, holding W for a tick and using the bed again must all
        // leave the player hidden and awake.
        game.connection.teleportTo(4.0D, 64.0D, 4.0D);
        game.press(GLFW.GLFW_KEY_W);
        game.tick();
        game.useItemOn(TestGame.FOOT, InteractionHand.MAIN_HAND);

        assertHiddenUnderTheBed(game);
        assertFalse(game.connection.isSleeping());
        assertFalse(game.f_91066_.f_92085_.m_90857_());
        assertEquals(0.0F, game.f_91074_.f_108618_.f_108567_);
        assertEquals(0.4D, game.f_91074_.m_20191_().getYsize(), 1.0E-6);
        assertEquals(HidingState.HIDDEN_EYE_HEIGHT, game.f_91074_.getEyeHeight());
    }

    @Test
    void spaceOnceJumpWasReleasedLeavesToTheSpotThePlayerStoodOn() {
        Minecraft game = TestGame.start(gameDirectory);
        // Space held before the sneaking use and pressed again while hidden must not end hiding.
        game.press(GLFW.GLFW_KEY_SPACE);
        TestGame.sneakUse(game, TestGame.FOOT);
        game.press(GLFW.GLFW_KEY_SPACE);
        assertTrue(HidingState.isHiding(game.connection));

        // Only after space is released and a tick has passed does a new press leave.
        game.release(GLFW.GLFW_KEY_SPACE);
        game.tick();
        TestGame.pressSpace(game);

        ServerPlayer player = game.connection;
        assertFalse(HidingState.isHiding(player));
        assertFalse(ClientHidingState.isHiding(player.getUUID()));
        // The player is put back at (1.5, 64, 0.5), the spot where TestGame.start placed them
        // before hiding.
        assertEquals(new Vec3(1.5D, 64.0D, 0.5D).toString(), player.m_20182_().toString());
        assertEquals(Pose.STANDING, player.getPose());
        // The hitbox height returns from the hidden 0.4 to the standing 1.8.
        assertEquals(1.8D, player.m_20191_().getYsize(), 1.0E-6);
        assertEquals(text("message.underbed.left"), player.getActionBarText());
    }

    @Test
    void hidingSpotsRunAlongTheBedFromItsMiddleAndStayInsideItsTwoBlocks() {
        // The foot is at (10, 64, 20) and the bed faces east, so its head is at x 11 and the two
        // blocks cover x 10 to 12 and z 20 to 21.
        BlockPos foot = new BlockPos(10, 64, 20);

        List<Vec3> candidates = UnderBedGeometry.candidates(foot, Direction.EAST);

        // Spots start at the bed's middle, x 11.0, and alternate outward in steps of 0.25: +0.25,
        // -0.25, +0.5, -0.5. All of them sit on z 20.5, the centre line.
        assertEquals(List.of(11.0D, 11.25D, 10.75D, 11.5D, 10.5D), candidates.stream().map(spot -> spot.x).toList());
        assertTrue(candidates.stream().allMatch(spot -> spot.z == 20.5D
                && UnderBedGeometry.isInsideBedFootprint(foot, Direction.EAST, spot, 0.6F)));
        // At x 11.8, half of the 0.6 width reaches 12.1, past x 12 where the head block ends, so
        // the spot is rejected.
        assertFalse(UnderBedGeometry.isInsideBedFootprint(foot, Direction.EAST, new Vec3(11.8D, 64.0D, 20.5D), 0.6F));
        // At z 20.8, half of the width reaches 21.1, past the bed's south side at z 21.
        assertFalse(UnderBedGeometry.isInsideBedFootprint(foot, Direction.EAST, new Vec3(11.0D, 64.0D, 20.8D), 0.6F));
    }

    @Test
    void aBedWithoutItsMatchingOtherHalfRefusesWithNoSpace() {
        Minecraft game = TestGame.start(gameDirectory);
        // The head is replaced by a second foot half facing south, so the block north of FOOT is a
        // bed but not FOOT's matching head.
        game.server.overworld.setBlock(TestGame.FOOT.relative(Direction.NORTH),
                Blocks.RED_BED.defaultBlockState().setValue(net.minecraft.world.level.block.BedBlock.FACING, Direction.SOUTH));

        TestGame.sneakUse(game, TestGame.FOOT);

        assertFalse(HidingState.isHiding(game.connection));
        assertEquals(text("message.underbed.no_space"), game.connection.getActionBarText());
    }

    @Test
    void aClickFromTooFarOrWithoutSneakingHidesNobody() {
        Minecraft game = TestGame.start(gameDirectory);
        // At (0.5, 64, 6.6) the player stands 6.1 blocks south of the foot block's centre, and the
        // use is ignored without even a message.
        game.connection.teleportTo(0.5D, 64.0D, 6.6D);
        TestGame.sneakUse(game, TestGame.FOOT);
        assertFalse(HidingState.isHiding(game.connection));
        assertEquals("", game.connection.getActionBarText());

        // Back beside the bed, a use without sneaking is a normal bed use, and the player sleeps.
        game.connection.teleportTo(1.5D, 64.0D, 0.5D);
        game.tick();
        game.useItemOn(TestGame.FOOT, InteractionHand.MAIN_HAND);
        assertFalse(HidingState.isHiding(game.connection));
        assertTrue(game.connection.isSleeping());
    }

    @Test
    void leavingFallsBackToTheFirstFreeSpotBesideABlockedOne() {
        Minecraft game = TestGame.start(gameDirectory);
        TestGame.sneakUse(game, TestGame.FOOT);
        // Stone at (1, 64, 0) and (1, 65, 0) fills the spot the player came from, so leaving lands
        // at (2.5, 64, 0.5), one block further east.
        game.server.overworld.setBlock(new BlockPos(1, 64, 0), Blocks.STONE.defaultBlockState());
        game.server.overworld.setBlock(new BlockPos(1, 65, 0), Blocks.STONE.defaultBlockState());
        game.tick();

        TestGame.pressSpace(game);

        assertEquals(new Vec3(2.5D, 64.0D, 0.5D).toString(), game.connection.m_20182_().toString());
    }

    @Test
    void aBrokenBedPutsTheHiddenPlayerOut() {
        Minecraft game = TestGame.start(gameDirectory);
        TestGame.sneakUse(game, TestGame.FOOT);

        // After m_46953_ at the head position and one tick, hiding ends on both sides and the
        // player is told the bed is missing.
        game.server.overworld.m_46953_(TestGame.FOOT.relative(Direction.NORTH), false, null);
        game.tick();

        assertFalse(HidingState.isHiding(game.connection));
        assertFalse(ClientHidingState.isHiding(game.connection.getUUID()));
        assertEquals(text("message.underbed.bed_missing"), game.connection.getActionBarText());
    }
}
