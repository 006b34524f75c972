/*
 * Checks how mobs treat a hidden player and how they react to its voice. A zombie loses its target
 * and can't take it back, and its attack does nothing, while other harm still hurts. With the mod
 * and voice chat loaded once for the class, TestGame.speak feeds one tone frame a tick through
 * Voicechat. A loud voice draws a zombie in to break the bed, which ends hiding, and drives a cow
 * away until it has run its distance. A quiet voice, or a mob out of hearing, changes nothing.
 */
package com.evroren.underbed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.maxhenkel.voicechat.Voicechat;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobsTest {
    /**
     * TestGame.voice multiplies a sine by this amplitude, so the samples stay well inside a
     * short's range of 32767; the quiet test uses 300.
     */
    private static final int LOUD = 12000;

    @TempDir
    Path gameDirectory;

    /**
     * This runs once before every test in the class, so voice chat is already loaded whenever a
     * test starts its game.
     */
    @BeforeAll
    static void loadVoiceChat() {
        ModLoader.load(UnderBedMod.class);
        Voicechat.load();
    }

    private Minecraft hiddenPlayer() {
        Minecraft game = TestGame.start(gameDirectory);
        TestGame.sneakUse(game, TestGame.FOOT);
        return game;
    }

    @Test
    void mobsDropAHiddenPlayerAndTheirHitsMissButOtherHarmStillHurts() {
        Minecraft game = TestGame.start(gameDirectory);
        Zombie zombie = TestGame.spawn(new Zombie(game.server.overworld), 4.5D, 0.5D);
        zombie.setTarget(game.connection);
        TestGame.sneakUse(game, TestGame.FOOT);
        game.tick();
        // One tick after hiding, the zombie that had been targeting the player has dropped it.
        assertNull(zombie.getTarget());

        // Setting the target again is refused at once, and the zombie's attack leaves the player
        // at full health, 20.
        zombie.setTarget(game.connection);
        assertNull(zombie.getTarget());
        assertFalse(zombie.doHurtTarget(game.connection));
        assertEquals(20.0F, game.connection.getHealth());

        // Harm that is not a mob's hit still lands: 20 minus 2 leaves 18.
        assertTrue(game.connection.hurt(new DamageSource(null), 2.0F));
        assertEquals(18.0F, game.connection.getHealth());
    }

    @Test
    void aLoudVoiceBringsAZombieToBreakTheBedAndScaresACowAway() {
        Minecraft game = hiddenPlayer();
        Level level = game.server.overworld;
        // The zombie stands 8 blocks east of the bed's foot centre (0.5, 64, 0.5) and the cow
        // stands 5 blocks west of it.
        Zombie zombie = TestGame.spawn(new Zombie(level), 8.5D, 0.5D);
        Cow cow = TestGame.spawn(new Cow(level), -4.5D, 0.5D);
        Vec3 bed = new Vec3(0.5D, 64.0D, 0.5D);

        TestGame.speak(game, LOUD, 100);

        assertFalse(level.getBlockState(TestGame.FOOT).getBlock() instanceof BedBlock);
        assertFalse(level.getBlockState(TestGame.FOOT.relative(Direction.NORTH)).getBlock() instanceof BedBlock);
        // After 100 loud ticks the zombie is within 2 blocks of the foot centre and the cow is
        // more than 8 blocks away from it.
        assertTrue(zombie.m_20182_().m_82554_(bed) <= 2.0D);
        assertTrue(cow.m_20182_().m_82554_(bed) > 8.0D);
        assertFalse(HidingState.isHiding(game.connection));
        assertEquals(Component.translatable("message.underbed.bed_missing").getString(), game.connection.getActionBarText());
    }

    @Test
    void aQuietVoiceOrAMobOutOfHearingLeavesEverythingAlone() {
        Minecraft game = hiddenPlayer();
        Zombie near = TestGame.spawn(new Zombie(game.server.overworld), 4.5D, 0.5D);
        // Amplitude 300 for 40 ticks leaves a zombie 4 blocks away exactly where it was.
        TestGame.speak(game, 300, 40);
        assertEquals(4.5D, near.getX());

        // At (25.5, 25.5) the zombie is about 35 blocks from the bed, beyond the 32 blocks that
        // even level 10 reaches, so a loud voice doesn't move it.
        near.m_6034_(25.5D, 64.0D, 25.5D);
        TestGame.speak(game, LOUD, 40);
        assertEquals(25.5D, near.getX());
        assertTrue(HidingState.isHiding(game.connection));
    }

    @Test
    void louderNoiseCarriesFarther() {
        // These three points lie on one line, 4 plus 2.8 a level: 4 + 2.8 × 5 = 18 and 4 + 2.8 ×
        // 10 = 32.
        assertEquals(4.0D, VoiceNoiseManager.maximumHearingDistance(0), 1.0E-9);
        assertEquals(18.0D, VoiceNoiseManager.maximumHearingDistance(5), 1.0E-9);
        assertEquals(32.0D, VoiceNoiseManager.maximumHearingDistance(10), 1.0E-9);
    }

    @Test
    void aFleeingCowStopsOnceItHasRunTwentyBlocks() {
        Minecraft game = hiddenPlayer();
        // The cow starts 4 blocks west of the bed. After 150 loud ticks it must have run between
        // 10 and 24 blocks, and 50 more loud ticks must not move it at all.
        Cow cow = TestGame.spawn(new Cow(game.server.overworld), -3.5D, 0.5D);
        Vec3 start = cow.m_20182_();

        TestGame.speak(game, LOUD, 150);
        Vec3 stop = cow.m_20182_();
        TestGame.speak(game, LOUD, 50);

        assertEquals(stop.toString(), cow.m_20182_().toString());
        assertTrue(stop.m_82554_(start) >= 10.0D && stop.m_82554_(start) < 24.0D, "fled " + stop.m_82554_(start));
    }
}
