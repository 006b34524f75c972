/*
 * Tracks voice noise for players hidden under beds and turns loud noise into mob reactions on the
 * server tick. recordNoise feeds a per-player NoiseSample that decays over time. tickHiddenPlayer
 * is called per hidden player and advances pending bed-break jobs on every call. Every tenth tick,
 * while the voicechat mod is loaded, it syncs the current level to the client. At or above
 * NoiseConfig's threshold, mobs in range react: class_1569 mobs are queued to walk to and break
 * the player's bed, and other pathfinding mobs run until they have covered 20 units. All state
 * lives in static concurrent collections keyed by player or mob UUID and is dropped by
 * forgetPlayer or clearAll.
 */
package com.evroren.underbed.fabric;

import com.evroren.underbed.fabric.network.FabricNetwork;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1569;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_5532;

public final class VoiceNoiseManager {

    /**
     * Radius of the entity search box and the cap of maximumHearingDistance, which is reached at
     * noise level 10 (4 + 10 * 2.8 = 32).
     */
    private static final double MAX_HEARING_DISTANCE = 32.0D;
    /**
     * Noise is read and mobs are checked once per this many ticks for each player, not every tick.
     */
    private static final int CHECK_INTERVAL_TICKS = 10;
    /**
     * Path length summed over sampled positions, not the straight-line distance from the start.
     */
    private static final double PASSIVE_FLEE_DISTANCE = 20.0D;
    /**
     * A flee state not refreshed for more than this many ticks is dropped at the player's next
     * check; with 10-tick checks, a mob heard at t is dropped at t + 30.
     */
    private static final int PASSIVE_FLEE_EXPIRY_TICKS = 20;
    /**
     * Bed-break jobs give up after 600 ticks without the mob hearing the player again.
     */
    private static final int HOSTILE_BREAK_EXPIRY_TICKS = 20 * 30;

    /**
     * Gate for recordNoise: noise from players not in this set is discarded.
     */
    private static final Set<UUID> HIDDEN_PLAYERS = ConcurrentHashMap.newKeySet();
    private static final ConcurrentHashMap<UUID, NoiseSample> NOISE = new ConcurrentHashMap<>();
    /**
     * PASSIVE_FLEEING and HOSTILE_BREAKING are keyed by mob UUID, so a mob has at most one job of
     * each kind; each state keeps the triggering player's UUID so per-player cleanup can find it.
     */
    private static final ConcurrentHashMap<UUID, PassiveFleeState> PASSIVE_FLEEING = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, HostileBreakState> HOSTILE_BREAKING = new ConcurrentHashMap<>();

    private VoiceNoiseManager() {
    }

    public static boolean isVoiceChatLoaded() {
        return FabricLoader.getInstance().isModLoaded("voicechat");
    }

    /**
     * Entering and leaving both reset the client's meter to 0; leaving also drops every noise,
     * flee and bed-break entry tied to the player.
     */
    public static void setPlayerHiding(class_3222 player, boolean hiding) {
        if (hiding) {
            HIDDEN_PLAYERS.add(player.method_5667());
        } else {
            forgetPlayer(player.method_5667());
        }
        FabricNetwork.syncNoiseLevel(player, 0);
    }

    public static void forgetPlayer(UUID playerId) {
        HIDDEN_PLAYERS.remove(playerId);
        NOISE.remove(playerId);
        // These maps are keyed by mob, so the player's entries are found by scanning the values.
        PASSIVE_FLEEING.entrySet().removeIf(entry -> entry.getValue().playerId.equals(playerId));
        HOSTILE_BREAKING.entrySet().removeIf(entry -> entry.getValue().playerId.equals(playerId));
    }

    public static void clearAll() {
        HIDDEN_PLAYERS.clear();
        NOISE.clear();
        PASSIVE_FLEEING.clear();
        HOSTILE_BREAKING.clear();
    }

    public static boolean isPlayerHiding(UUID playerId) {
        return HIDDEN_PLAYERS.contains(playerId);
    }

    /**
     * Samples arriving while the player is not hiding are ignored, so no level builds up before
     * hiding starts.
     */
    public static void recordNoise(UUID playerId, float noiseLevel) {
        if (isPlayerHiding(playerId)) {
            NOISE.computeIfAbsent(playerId, ignored -> new NoiseSample()).record(noiseLevel);
        }
    }

    public static void tickHiddenPlayer(class_3222 player) {
        long gameTime = player.method_37908().method_8510();
        // Bed-break jobs advance on every call, independent of the 10-tick gate below, so mobs
        // that are already approaching keep moving.
        tickHostileBedBreaks(player, gameTime);

        // Staggers players across ticks by player.method_5628(): with a value of 23, checks run
        // when gameTime % 10 == 3.
        if (!isVoiceChatLoaded() || gameTime % CHECK_INTERVAL_TICKS != player.method_5628() % CHECK_INTERVAL_TICKS) {
            return;
        }

        // Expiry runs before the mob scan, so stale flee states are released before this check
        // creates or refreshes any.
        clearExpiredPassiveFleeing(player.method_5667(), gameTime);
        int noiseLevel = getNoiseLevel(player.method_5667());
        FabricNetwork.syncNoiseLevel(player, noiseLevel);

        // The level has already been synced, so the HUD tracks it even when no mob reacts.
        if (noiseLevel <= 0 || noiseLevel < NoiseConfig.getThreshold()) {
            return;
        }

        // The box always uses the 32 maximum; canMobHear then narrows it to the radius for the
        // actual level.
        for (class_1308 mob : player.method_37908().method_8390(
                class_1308.class,
                player.method_5829().method_1014(MAX_HEARING_DISTANCE),
                class_1309::method_5805
        )) {
            if (!canMobHear(mob, player, noiseLevel)) {
                continue;
            }

            // class_1569 mobs take the bed-breaking path; every other mob goes to
            // makePassiveMobFlee, which ignores mobs that are not class_1314.
            if (mob instanceof class_1569) {
                queueHostileMobBreakBed(mob, player, gameTime);
            } else {
                makePassiveMobFlee(mob, player, gameTime);
            }
        }
    }

    private static boolean canMobHear(class_1308 mob, class_3222 player, int noiseLevel) {
        return noiseLevel >= NoiseConfig.getThreshold()
                && mob.method_5739(player) <= maximumHearingDistance(noiseLevel);
    }

    /**
     * Grows by 2.8 per level from a base of 4: level 5 gives 18, and level 10 hits the 32 cap.
     */
    static double maximumHearingDistance(int noiseLevel) {
        return Math.min(MAX_HEARING_DISTANCE, 4.0D + noiseLevel * 2.8D);
    }

    private static void queueHostileMobBreakBed(class_1308 mob, class_3222 player, long gameTime) {
        // Nothing is queued when HidingState reports no bed for the player.
        HidingState.getBedPosition(player).ifPresent(footOfBed -> {
            HostileBreakState state = HOSTILE_BREAKING.compute(
                    mob.method_5667(),
                    (ignored, current) -> {
                        // A mob chasing another player's bed is switched to this player with a
                        // fresh state; for the same player, only the bed position and heard time
                        // are updated.
                        if (current == null || !current.playerId.equals(player.method_5667())) {
                            return new HostileBreakState(player.method_5667(), mob, footOfBed, gameTime);
                        }
                        current.refresh(footOfBed, gameTime);
                        return current;
                    }
            );

            // The job gets an immediate step; the two-argument remove drops it only if the map
            // still holds this same state.
            if (state.advance(player, gameTime)) {
                HOSTILE_BREAKING.remove(mob.method_5667(), state);
            }
        });
    }

    private static void tickHostileBedBreaks(class_3222 player, long gameTime) {
        // Only this player's jobs advance, and those whose advance returns true are removed in the
        // same pass.
        HOSTILE_BREAKING.entrySet().removeIf(entry -> entry.getValue().playerId.equals(player.method_5667())
                && entry.getValue().advance(player, gameTime));
    }

    private static void makePassiveMobFlee(class_1308 mob, class_3222 player, long gameTime) {
        if (!(mob instanceof class_1314 pathfinder)) {
            return;
        }

        // An existing state is reused even if another player created it, so its playerId and
        // travelled distance stay with the first player.
        PassiveFleeState state = PASSIVE_FLEEING.computeIfAbsent(
                mob.method_5667(),
                ignored -> new PassiveFleeState(player.method_5667(), pathfinder.method_19538(), gameTime)
        );
        // On a fresh state this adds zero, because the state was just created at the current
        // position.
        state.recordMovement(pathfinder.method_19538(), gameTime);

        // A finished mob is still refreshed while it hears the player, so it does not flee again
        // until its state expires.
        if (state.finished) {
            return;
        }

        // Example: samples of 8 + 7 + 6 = 21 reach 20, so navigation is stopped and method_5728 is
        // set back to false.
        if (state.travelledDistance >= PASSIVE_FLEE_DISTANCE) {
            pathfinder.method_5942().method_6340();
            pathfinder.method_5728(false);
            state.finished = true;
            return;
        }

        // A destination is requested only while method_6357 reports true, so an ongoing path is
        // not replaced at each check; a null result leaves the mob as it is.
        if (pathfinder.method_5942().method_6357()) {
            class_243 destination = class_5532.method_31511(pathfinder, 20, 7, player.method_19538());
            if (destination != null) {
                pathfinder.method_5728(true);
                pathfinder.method_5942().method_6337(destination.field_1352, destination.field_1351, destination.field_1350, 1.45D);
            }
        }
    }

    private static void clearExpiredPassiveFleeing(UUID playerId, long gameTime) {
        PASSIVE_FLEEING.entrySet().removeIf(entry -> entry.getValue().playerId.equals(playerId)
                && gameTime - entry.getValue().lastHeardTick > PASSIVE_FLEE_EXPIRY_TICKS);
    }

    /**
     * Players with no samples read as 0.
     */
    private static int getNoiseLevel(UUID playerId) {
        NoiseSample sample = NOISE.get(playerId);
        return sample == null ? 0 : sample.currentLevel();
    }

    /**
     * Holds a fractional loudness that decays with wall-clock time, not game ticks; both methods
     * are synchronized, so recording and reading can happen on different threads.
     */
    private static final class NoiseSample {
        private float level;
        private long lastUpdateNanos;

        private synchronized void record(float newLevel) {
            // A new sample never drops the level below 65% of the stored one: with 8 stored, a
            // sample of 3 gives max(3, 5.2) = 5.2. Decay since the last read is not applied first.
            level = Math.max(newLevel, level * 0.65F);
            lastUpdateNanos = System.nanoTime();
        }

        /**
         * Reading applies the decay and moves the timestamp, so repeated reads decay step by step:
         * a level of 8 read 1.5 s later becomes 8 - 3 = 5.
         */
        private synchronized int currentLevel() {
            long now = System.nanoTime();
            float elapsedSeconds = (now - lastUpdateNanos) / 1_000_000_000.0F;
            level = Math.max(0.0F, level - elapsedSeconds * 2.0F);
            lastUpdateNanos = now;
            // Rounded and clamped to 0..10, the same range the client clamps to.
            return Math.max(0, Math.min(10, Math.round(level)));
        }
    }

    /**
     * Progress of one mob's flight; finished stays true until the entry is removed.
     */
    private static final class PassiveFleeState {
        private final UUID playerId;
        private class_243 lastPosition;
        private double travelledDistance;
        private long lastHeardTick;
        private boolean finished;

        private PassiveFleeState(UUID playerId, class_243 startPosition, long gameTime) {
            this.playerId = playerId;
            this.lastPosition = startPosition;
            this.lastHeardTick = gameTime;
        }

        private void recordMovement(class_243 currentPosition, long gameTime) {
            travelledDistance += currentPosition.method_1022(lastPosition);
            lastPosition = currentPosition;
            lastHeardTick = gameTime;
        }
    }

    /**
     * One mob's job of walking to and breaking a player's bed, refreshed each time the mob hears
     * that player again.
     */
    private static final class HostileBreakState {
        private final UUID playerId;
        private final class_1308 mob;
        private class_2338 footOfBed;
        private long lastHeardTick;

        private HostileBreakState(UUID playerId, class_1308 mob, class_2338 footOfBed, long gameTime) {
            this.playerId = playerId;
            this.mob = mob;
            this.footOfBed = footOfBed.method_10062();
            this.lastHeardTick = gameTime;
        }

        private void refresh(class_2338 footOfBed, long gameTime) {
            this.footOfBed = footOfBed.method_10062();
            this.lastHeardTick = gameTime;
        }

        /**
         * Returns true when the job is over: the mob fails method_5805, is in another world, or
         * has not heard the player for over 600 ticks; the foot is no longer a class_2244 block;
         * or the bed has just been broken.
         */
        private boolean advance(class_3222 player, long gameTime) {
            if (!mob.method_5805() || mob.method_37908() != player.method_37908()
                    || gameTime - lastHeardTick > HOSTILE_BREAK_EXPIRY_TICKS) {
                return true;
            }

            class_1937 level = player.method_37908();
            class_2680 footState = level.method_8320(footOfBed);
            if (!(footState.method_26204() instanceof class_2244)) {
                return true;
            }

            double x = footOfBed.method_10263() + 0.5D;
            double y = footOfBed.method_10264();
            double z = footOfBed.method_10260() + 0.5D;
            // While method_5649 to the foot's block centre exceeds 4.0, the mob is re-pathed there
            // at speed 1.25 and the job stays.
            if (mob.method_5649(x, y, z) > 4.0D) {
                mob.method_5942().method_6337(x, y, z, 1.25D);
                return false;
            }

            // The head position is the foot offset by the bed's field_11177 value.
            class_2338 headOfBed = footOfBed.method_10093(
                    footState.method_11654(class_2244.field_11177)
            );
            level.method_8651(headOfBed, true, mob);
            // The foot is read again because breaking the head may already have changed it.
            if (level.method_8320(footOfBed).method_26204() instanceof class_2244) {
                level.method_8651(footOfBed, false, mob);
            }
            return true;
        }
    }
}
