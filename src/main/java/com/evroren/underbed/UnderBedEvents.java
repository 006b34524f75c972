/*
 * Forge event handlers that tie hiding into gameplay. A sneaking right-click on a bed starts a
 * hide: the client sends a request, while the server handles it directly. Each tick the hidden
 * player's pose is enforced and the stored bed is rechecked. Further handlers block sleeping,
 * shrink the hitbox, strip mob targeting and mob damage, resync on login and tracking, and clear
 * the state on respawn. Each handler depends on HidingState.isHiding, which reads client state or
 * server NBT depending on side.
 */
package com.evroren.underbed;

import com.evroren.underbed.network.NetworkHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "underbed")
public final class UnderBedEvents {
    private UnderBedEvents() {
    }

    @SubscribeEvent
    public static void onRightClickBed(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getEntity().isShiftKeyDown()) return;

        BlockState state = event.getLevel().getBlockState(event.getPos());
        if (!(state.getBlock() instanceof BedBlock)) return;

        // The event fires once per hand, so both hands are cancelled to stop vanilla bed use, but
        // only the main hand sends a hide request.
        if (event.getLevel().isClientSide) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            if (event.getHand() == InteractionHand.MAIN_HAND) {
                NetworkHandler.requestHide(event.getPos());
            }
            return;
        }

        // The server cancels for both hands too, so an off-hand click cannot reach vanilla
        // sleeping.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        handleHideRequest(player, event.getPos());
    }

    /**
     * Rechecks loading, distance and block type because the position may come from a client
     * request; 36.0 is 6 blocks squared, so a player 5 blocks from the block center (25.0) passes.
     */
    public static void handleHideRequest(ServerPlayer player, BlockPos clickedBedPosition) {
        if (!player.level().isLoaded(clickedBedPosition)) return;
        if (player.distanceToSqr(
                clickedBedPosition.getX() + 0.5D,
                clickedBedPosition.getY() + 0.5D,
                clickedBedPosition.getZ() + 0.5D
        ) > 36.0D) return;

        // A player already hiding only gets a hint message; leaving goes through another path.
        if (HidingState.isHiding(player)) {
            player.displayClientMessage(Component.translatable("message.underbed.exit_hint"), true);
            return;
        }

        BlockState state = player.level().getBlockState(clickedBedPosition);
        if (!(state.getBlock() instanceof BedBlock)) return;

        // FACING points from foot to head, so a clicked head steps back opposite it; a head at
        // (10,64,9) facing north gives a foot at (10,64,10).
        BlockPos footOfBed = state.getValue(BedBlock.PART) == BedPart.FOOT
                ? clickedBedPosition
                : clickedBedPosition.relative(state.getValue(BedBlock.FACING).getOpposite());

        if (HidingState.hide(player, footOfBed)) {
            player.displayClientMessage(Component.translatable("message.underbed.hidden"), true);
        } else {
            player.displayClientMessage(Component.translatable("message.underbed.no_space"), true);
        }
    }

    /**
     * Runs on both sides at END so the swimming pose and cleared sneak are applied on the client
     * as well. On the server, a flag with no stored bed is cleared. A missing bed or lost space
     * ends hiding with a message; otherwise the noise check runs.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!HidingState.isHiding(event.player)) return;

        if (event.player.isSleeping()) {
            event.player.stopSleeping();
        }
        event.player.setShiftKeyDown(false);
        event.player.setSwimming(true);
        event.player.setPose(Pose.SWIMMING);

        if (event.player.level().isClientSide) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        HidingState.getBedPosition(player).ifPresentOrElse(bed -> {
            if (!HidingState.isStoredBedValid(player, bed)) {
                HidingState.unhide(player);
                player.displayClientMessage(Component.translatable("message.underbed.bed_missing"), true);
                return;
            }
            if (!HidingState.holdAtBed(player, bed)) {
                HidingState.unhide(player);
                player.displayClientMessage(Component.translatable("message.underbed.no_space"), true);
                return;
            }
            VoiceNoiseManager.tickHiddenPlayer(player);
        }, () -> HidingState.clear(player));
    }

    /**
     * HIGHEST priority makes the veto run before other listeners; sneaking is also blocked, so the
     * sneak-click that hides cannot start sleep.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onSleepAttempt(PlayerSleepInBedEvent event) {
        Player player = event.getEntity();
        if (HidingState.isHiding(player) || player.isShiftKeyDown()) {
            event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
        }
    }

    /**
     * refreshDimensions fires this event, which is why HidingState changes the flag before
     * refreshing.
     */
    @SubscribeEvent
    public static void onPlayerSize(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (HidingState.isHiding(player)) {
            event.setNewSize(HidingState.HIDDEN_DIMENSIONS);
            event.setNewEyeHeight(HidingState.HIDDEN_EYE_HEIGHT);
        }
    }

    /**
     * This stops new targeting; onMobTick below also drops targets a mob already held.
     */
    @SubscribeEvent
    public static void onMobChangesTarget(LivingChangeTargetEvent event) {
        if (event.getEntity().level().isClientSide) return;
        if (event.getEntity() instanceof Mob
                && event.getNewTarget() instanceof Player player
                && HidingState.isHiding(player)) {
            event.setNewTarget(null);
        }
    }

    @SubscribeEvent
    public static void onMobTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().level().isClientSide) return;
        if (event.getEntity() instanceof Mob mob
                && mob.getTarget() instanceof Player player
                && HidingState.isHiding(player)) {
            mob.setTarget(null);
        }
    }

    /**
     * Attack and hurt are both cancelled for mob sources, so damage is stopped at either stage.
     */
    @SubscribeEvent
    public static void onMobAttacksHiddenPlayer(LivingAttackEvent event) {
        if (event.getEntity().level().isClientSide) return;
        if (event.getEntity() instanceof Player player
                && HidingState.isHiding(player)
                && event.getSource().getEntity() instanceof Mob) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMobHurtsHiddenPlayer(LivingHurtEvent event) {
        if (event.getEntity().level().isClientSide) return;
        if (event.getEntity() instanceof Player player
                && HidingState.isHiding(player)
                && event.getSource().getEntity() instanceof Mob) {
            event.setCanceled(true);
        }
    }

    /**
     * The hiding flag survives in persistent NBT across logins, so the voice manager and client
     * state are restored here.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && HidingState.isHiding(player)) {
            VoiceNoiseManager.setPlayerHiding(player, true);
            NetworkHandler.syncHidingState(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            VoiceNoiseManager.forgetPlayer(player.getUUID());
        }
    }

    /**
     * A player who newly starts seeing a hidden player receives that player's state so the pose
     * renders correctly.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer recipient
                && event.getTarget() instanceof ServerPlayer target
                && HidingState.isHiding(target)) {
            NetworkHandler.sendStateTo(recipient, target);
        }
    }

    /**
     * A respawned player is never left in the hidden state.
     */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && HidingState.isHiding(player)) {
            HidingState.clear(player);
        }
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        NoiseCommands.register(event);
    }
}
