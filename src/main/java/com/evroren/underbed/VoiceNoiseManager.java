/*
 * Turns voice noise from hiding players into mob reactions on the server. recordNoise stores a
 * decaying per-player level, but only for players marked hidden; tickHiddenPlayer advances pending
 * hostile bed breaks on every call and, on a staggered subset of ticks and only with the voicechat
 * mod loaded, syncs the level to the client and scans nearby mobs. Mobs that can hear are split by
 * Enemy: hostile ones get a HostileBreakState that walks them to the bed and breaks it, others get
 * a PassiveFleeState that drives them away. All state lives in static concurrent maps keyed by
 * UUID, and forgetPlayer clears every entry tied to a player.
 */
package com.evroren.underbed;

import com.evroren.underbed.network.NetworkHandler;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public final class VoiceNoiseManager {
    private static final double MAX_HEARING_DISTANCE = 32.0D;
    private static final int CHECK_INTERVAL_TICKS = 10;
    private static final double PASSIVE_FLEE_DISTANCE = 20.0D;
    private static final int PASSIVE_FLEE_EXPIRY_TICKS = 20;
    private static final int HOSTILE_BREAK_EXPIRY_TICKS = 600;
    /**
     * HIDDEN_PLAYERS and NOISE are keyed by player UUID, while PASSIVE_FLEEING and
     * HOSTILE_BREAKING are keyed by mob UUID and carry the player UUID inside each state.
     */
    private static final Set<UUID> HIDDEN_PLAYERS = ConcurrentHashMap.newKeySet();
    private static final ConcurrentHashMap<UUID, NoiseSample> NOISE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, PassiveFleeState> PASSIVE_FLEEING = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, HostileBreakState> HOSTILE_BREAKING = new ConcurrentHashMap<>();

    private VoiceNoiseManager() {
    }

    public static boolean isVoiceChatLoaded() {
        return ModList.get().isLoaded("voicechat");
    }

    public static void setPlayerHiding(ServerPlayer player, boolean hiding) {
        if (hiding) {
            HIDDEN_PLAYERS.add(player.m_20148_());
            NetworkHandler.syncNoiseLevel(player, 0);
            return;
        }

        forgetPlayer(player.m_20148_());
        NetworkHandler.syncNoiseLevel(player, 0);
    }

    public static void forgetPlayer(UUID playerId) {
        HIDDEN_PLAYERS.remove(playerId);
        NOISE.remove(playerId);
        // Flee and break states are keyed by mob, so removal scans their values for the player's
        // UUID instead of removing by key.
        PASSIVE_FLEEING.entrySet().removeIf(entry -> entry.getValue().playerId.equals(playerId));
        HOSTILE_BREAKING.entrySet().removeIf(entry -> entry.getValue().playerId.equals(playerId));
    }

    public static boolean isPlayerHiding(UUID playerId) {
        return HIDDEN_PLAYERS.contains(playerId);
    }

    public static void recordNoise(UUID playerId, float noiseLevel) {
        if (!isPlayerHiding(playerId)) {
            return;
        }

        // Because forgetPlayer drops the sample on leaving, each new hide starts from a fresh
        // level.
        NOISE.computeIfAbsent(playerId, ignored -> new NoiseSample()).record(noiseLevel);
    }

    public static void tickHiddenPlayer(ServerPlayer player) {
        long gameTime = player.m_9236_().m_46467_();
        // Bed breaks advance on every call, not only on hearing ticks, so a hostile mob keeps
        // walking toward the bed between checks.
        tickHostileBedBreaks(player, gameTime);

        // Hearing checks are spread over ticks by entity id
        if (!isVoiceChatLoaded() || gameTime % CHECK_INTERVAL_TICKS != player.m_19879_() % CHECK_INTERVAL_TICKS) {
            return;
        }

        // Expiry runs before the threshold test so flee states still age out while the player is
        // quiet.
        clearExpiredPassiveFleeing(player.m_20148_(), gameTime);

        int noiseLevel = getNoiseLevel(player.m_20148_());
        NetworkHandler.syncNoiseLevel(player, noiseLevel);

        // The level is synced even below threshold; the <= 0 test also rejects silence when the
        // threshold is zero or less.
        if (noiseLevel <= 0 || noiseLevel < NoiseConfig.getThreshold()) {
            return;
        }

        // The box grows by the 32-block maximum, which covers any distance maximumHearingDistance
        // returns; canMobHear then applies the level-specific limit.
        for (Mob mob : player.m_9236_().m_6443_(Mob.class, player.m_20191_().m_82400_(MAX_HEARING_DISTANCE),
                LivingEntity::m_6084_)) {
            if (!canMobHear(mob, player, noiseLevel)) {
                continue;
            }

            if (mob instanceof Enemy) {
                queueHostileMobBreakBed(mob, player, gameTime);
            } else {
                makePassiveMobFlee(mob, player, gameTime);
            }
        }
    }

    public static boolean canMobHear(Mob mob, ServerPlayer player) {
        return canMobHear(mob, player, getNoiseLevel(player.m_20148_()));
    }

    private static boolean canMobHear(Mob mob, ServerPlayer player, int noiseLevel) {
        return noiseLevel > 0
                && noiseLevel >= NoiseConfig.getThreshold()
                && mob.m_20270_(player) <= maximumHearingDistance(noiseLevel);
    }

    static double maximumHearingDistance(int noiseLevel) {
        // Each level adds 2.8 blocks to a 4-block base: level 3 gives 12.4, level 5 gives 18, and
        // level 10 reaches the 32 cap exactly.
        return Math.min(MAX_HEARING_DISTANCE, 4.0D + noiseLevel * 2.8D);
    }

    private static void queueHostileMobBreakBed(Mob mob, ServerPlayer player, long gameTime) {
        HidingState.getBedPosition(player).ifPresent(footOfBed -> {
            // A mob already breaking for another player is switched to this one with a fresh
            // state; for the same player only the bed position and last-heard tick are renewed.
            HostileBreakState state = HOSTILE_BREAKING.compute(mob.m_20148_(), (ignored, current) -> {
                if (current == null || !current.playerId.equals(player.m_20148_())) {
                    return new HostileBreakState(player.m_20148_(), mob, footOfBed, gameTime);
                }

                current.refresh(footOfBed, gameTime);
                return current;
            });

            if (state.advance(player, gameTime)) {
                // The two-argument remove drops the entry only if it still maps to this state, so
                // a replacement made in the meantime is kept.
                HOSTILE_BREAKING.remove(mob.m_20148_(), state);
            }
        });
    }

    private static void tickHostileBedBreaks(ServerPlayer player, long gameTime) {
        HOSTILE_BREAKING.entrySet()
                .removeIf(entry -> entry.getValue().playerId.equals(player.m_20148_()) && entry.getValue().advance(player, gameTime));
    }

    private static void makePassiveMobFlee(Mob mob, ServerPlayer player, long gameTime) {
        if (!(mob instanceof PathfinderMob pathfinder)) {
            return;
        }

        PassiveFleeState state = PASSIVE_FLEEING.computeIfAbsent(mob.m_20148_(),
                ignored -> new PassiveFleeState(player.m_20148_(), pathfinder.m_20182_(), gameTime));

        // Movement is sampled only on hearing checks, so distance is the sum of straight-line gaps
        // between checks: 4 blocks per check ends the flee after 5 checks.
        state.recordMovement(pathfinder.m_20182_(), gameTime);

        // A finished mob is left alone until clearExpiredPassiveFleeing drops its state; hearing
        // it after that starts a new flee.
        if (state.finished) {
            return;
        }

        if (state.travelledDistance >= PASSIVE_FLEE_DISTANCE) {
            pathfinder.m_21573_().m_26573_();
            pathfinder.m_6858_(false);
            state.finished = true;
            return;
        }

        if (pathfinder.m_21573_().m_26571_()) {
            // A new destination is chosen only when the navigation check passes, and a null
            // position leaves the mob as it is until the next check.
            Vec3 destination = DefaultRandomPos.m_148407_(pathfinder, 20, 7, player.m_20182_());
            if (destination != null) {
                pathfinder.m_6858_(true);
                pathfinder.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.45D);
            }
        }
    }

    private static void clearExpiredPassiveFleeing(UUID playerId, long gameTime) {
        PASSIVE_FLEEING.entrySet()
                .removeIf(entry -> entry.getValue().playerId.equals(playerId)
                        && gameTime - entry.getValue().lastHeardTick > PASSIVE_FLEE_EXPIRY_TICKS);
    }

    private static int getNoiseLevel(UUID playerId) {
        NoiseSample sample = NOISE.get(playerId);
        return sample == null ? 0 : sample.currentLevel();
    }

    private static final class PassiveFleeState {
        private final UUID playerId;
        private Vec3 lastPosition;
        private double travelledDistance;
        private long lastHeardTick;
        private boolean finished;

        private PassiveFleeState(UUID playerId, Vec3 startPosition, long gameTime) {
            this.playerId = playerId;
            this.lastPosition = startPosition;
            this.lastHeardTick = gameTime;
        }

        private void recordMovement(Vec3 currentPosition, long gameTime) {
            this.travelledDistance += currentPosition.m_82554_(this.lastPosition);
            this.lastPosition = currentPosition;
            this.lastHeardTick = gameTime;
        }
    }

    private static final class HostileBreakState {
        private final UUID playerId;
        private final Mob mob;
        private BlockPos footOfBed;
        private long lastHeardTick;

        private HostileBreakState(UUID playerId, Mob mob, BlockPos footOfBed, long gameTime) {
            this.playerId = playerId;
            this.mob = mob;
            this.footOfBed = footOfBed.m_7949_();
            this.lastHeardTick = gameTime;
        }

        private void refresh(BlockPos footOfBed, long gameTime) {
            this.footOfBed = footOfBed.m_7949_();
            this.lastHeardTick = gameTime;
        }

        // Returns true once the break attempt is over and the state can be dropped
        private boolean advance(ServerPlayer player, long gameTime) {
            // The attempt ends if the mob check fails, the mob is in another level, or 600 ticks
            // pass without refresh renewing lastHeardTick.
            if (!mob.m_6084_() || mob.m_9236_() != player.m_9236_() || gameTime - lastHeardTick > HOSTILE_BREAK_EXPIRY_TICKS) {
                return true;
            }

            Level level = player.m_9236_();
            BlockState footState = level.m_8055_(footOfBed);
            if (!(footState.m_60734_() instanceof BedBlock)) {
                return true;
            }

            double x = footOfBed.m_123341_() + 0.5D;
            double y = footOfBed.m_123342_();
            double z = footOfBed.m_123343_() + 0.5D;
            // Until the mob is within the 4.0 limit of the foot block's centre it is sent there at
            // speed 1.25 and the state is kept.
            if (mob.m_20275_(x, y, z) > 4.0D) {
                mob.m_21573_().m_26519_(x, y, z, 1.25D);
                return false;
            }

            // The head is the foot's neighbour in the bed's facing direction; the foot is read
            // again after the head call so its own call runs only if a bed is still there.
            BlockPos headOfBed = footOfBed.m_121945_(footState.m_61143_(BedBlock.f_54117_));
            level.m_46953_(headOfBed, true, mob);
            if (level.m_8055_(footOfBed).m_60734_() instanceof BedBlock) {
                level.m_46953_(footOfBed, false, mob);
            }
            return true;
        }
    }

    private static final class NoiseSample {
        private volatile float level;
        private volatile long lastUpdateNanos;

        private synchronized void record(float newLevel) {
            // The new sample wins unless it is quieter than 65% of the stored level: stored 8 and
            // new 3 gives max(3, 5.2) = 5.2.
            this.level = Math.max(newLevel, this.level * 0.65F);
            this.lastUpdateNanos = System.nanoTime();
        }

        // Level decays by two units per second since the last update
        private synchronized int currentLevel() {
            long now = System.nanoTime();
            float elapsedSeconds = (now - this.lastUpdateNanos) / 1_000_000_000.0F;
            // Decay is written back and the time base moves to now, so the next read subtracts
            // only the new interval; 5.2 after 1.5 seconds becomes 2.2 and reads as 2, clamped to
            // 0 to 10.
            this.level = Math.max(0.0F, this.level - elapsedSeconds * 2.0F);
            this.lastUpdateNanos = now;
            return Math.max(0, Math.min(10, Math.round(this.level)));
        }
    }
}
