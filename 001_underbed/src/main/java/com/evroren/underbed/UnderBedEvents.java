/*
 * Forge event handlers that drive hiding under beds. A sneaking main-hand right-click on a bed
 * starts hiding, and the end-of-tick handler keeps a hidden player pinned under a still-valid bed
 * or releases them. Other handlers shrink the hitbox, stop mobs from targeting, attacking or
 * hurting a hidden player, and resend the state on login, tracking and respawn. All state lives in
 * HidingState; these handlers only read it and call its hide, unhide, holdAtBed and clear methods,
 * plus NoiseCommands registration.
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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "underbed")
public final class UnderBedEvents {
    private UnderBedEvents() {
    }

    @SubscribeEvent
    public static void onRightClickBed(final PlayerInteractEvent.RightClickBlock event) {
        // Only the main hand is handled, since this event fires once per hand; without sneaking
        // the bed's normal use is left alone.
        if (event.getHand() != InteractionHand.MAIN_HAND || !event.getEntity().isShiftKeyDown()) {
            return;
        }

        BlockState state = event.getLevel().getBlockState(event.getPos());
        if (!(state.getBlock() instanceof BedBlock)) {
            return;
        }

        // The bed check runs on both sides, but only the server cancels and acts.
        if (event.getLevel().isClientSide()) {
            return;
        }

        // Cancelling with SUCCESS stops the vanilla bed use even when hiding then fails for lack
        // of space.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);

        ServerPlayer player = (ServerPlayer) event.getEntity();
        // A second sneak-click while hidden only shows a hint; leaving is not handled here.
        if (HidingState.isHiding(player)) {
            player.displayClientMessage(Component.translatable("message.underbed.exit_hint"), true);
            return;
        }

        // Clicking the head half steps one block against its facing to reach the foot, e.g. a head
        // at (5,64,5) facing north gives the foot at (5,64,6).
        BlockPos footOfBed = state.getValue(BedBlock.PART) == BedPart.FOOT
            ? event.getPos()
            : event.getPos().relative(state.getValue(BedBlock.FACING).getOpposite());

        if (HidingState.hide(player, footOfBed)) {
            player.displayClientMessage(Component.translatable("message.underbed.hidden"), true);
        } else {
            player.displayClientMessage(Component.translatable("message.underbed.no_space"), true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        // Runs on both sides in the END phase; on the client isHiding uses the synced client
        // state, so both sides keep the swimming pose.
        if (event.phase != TickEvent.Phase.END || !HidingState.isHiding(event.player)) {
            return;
        }

        // The pose is re-applied every tick after the player's own tick has run, so it stays
        // swimming while hidden.
        event.player.setSwimming(true);
        event.player.setPose(Pose.SWIMMING);

        if (!event.player.level().isClientSide() && event.player instanceof ServerPlayer player) {
            // A set flag with no stored bed position is cleared without teleporting. A missing or
            // changed bed, or a bed with no room left, ends hiding through unhide, which returns
            // the player to the exit point before the message is shown.
            HidingState.getBedPosition(player).ifPresentOrElse(footOfBed -> {
                if (!HidingState.isStoredBedValid(player, footOfBed)) {
                    HidingState.unhide(player);
                    player.displayClientMessage(Component.translatable("message.underbed.bed_missing"), true);
                } else if (!HidingState.holdAtBed(player, footOfBed)) {
                    HidingState.unhide(player);
                    player.displayClientMessage(Component.translatable("message.underbed.no_space"), true);
                } else {
                    // The noise tick runs only for players who are still held under a valid bed.
                    VoiceNoiseManager.tickHiddenPlayer(player);
                }
            }, () -> HidingState.clear(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerSize(final EntityEvent.Size event) {
        // Runs on both sides, so client and server agree on the 0.6 by 0.3 hitbox and 0.12 eye
        // height while hidden.
        if (event.getEntity() instanceof Player player && HidingState.isHiding(player)) {
            event.setNewSize(HidingState.HIDDEN_DIMENSIONS);
            event.setNewEyeHeight(HidingState.HIDDEN_EYE_HEIGHT);
        }
    }

    @SubscribeEvent
    public static void onMobChangesTarget(final LivingChangeTargetEvent event) {
        // Only mobs are filtered; nulling the new target stops them picking a hidden player but
        // leaves other targets untouched.
        if (event.getEntity().level().isClientSide() || !(event.getEntity() instanceof Mob)) {
            return;
        }

        if (event.getNewTarget() instanceof Player player && HidingState.isHiding(player)) {
            event.setNewTarget(null);
        }
    }

    @SubscribeEvent
    public static void onMobTick(final LivingEvent.LivingTickEvent event) {
        if (event.getEntity().level().isClientSide() || !(event.getEntity() instanceof Mob mob)) {
            return;
        }

        // Also drops a target a mob already held before the player hid, which the change-target
        // event alone would not catch.
        if (mob.getTarget() instanceof Player player && HidingState.isHiding(player)) {
            mob.setTarget(null);
        }
    }

    @SubscribeEvent
    public static void onMobAttacksHiddenPlayer(final LivingAttackEvent event) {
        // The Mob test uses the damage source's causing entity, so a projectile fired by a mob is
        // cancelled too; damage with no entity source or from a player still applies.
        if (event.getEntity().level().isClientSide() || !(event.getEntity() instanceof Player player)) {
            return;
        }

        if (HidingState.isHiding(player) && event.getSource().getEntity() instanceof Mob) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onMobHurtsHiddenPlayer(final LivingHurtEvent event) {
        if (event.getEntity().level().isClientSide() || !(event.getEntity() instanceof Player player)) {
            return;
        }

        // Cancelling the hurt event as well as the attack event blocks mob damage at both stages.
        if (HidingState.isHiding(player) && event.getSource().getEntity() instanceof Mob) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        // The flag lives in persistent data, so hiding survives relogging; this re-registers the
        // player with VoiceNoiseManager and resends the state.
        if (event.getEntity() instanceof ServerPlayer player && HidingState.isHiding(player)) {
            VoiceNoiseManager.setPlayerHiding(player, true);
            NetworkHandler.syncHidingState(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(final PlayerEvent.PlayerLoggedOutEvent event) {
        // Every logging-out player is forgotten by UUID, hidden or not.
        if (event.getEntity() instanceof ServerPlayer player) {
            VoiceNoiseManager.forgetPlayer(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onStartTracking(final PlayerEvent.StartTracking event) {
        // When a player starts tracking a hidden player, that hidden player's state is sent to
        // this one viewer only.
        if (event.getEntity() instanceof ServerPlayer recipient
            && event.getTarget() instanceof ServerPlayer hiddenPlayer
            && HidingState.isHiding(hiddenPlayer)) {
            NetworkHandler.sendStateTo(recipient, hiddenPlayer);
        }
    }

    @SubscribeEvent
    public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
        // After respawn the stored bed no longer applies, so the state is cleared without the exit
        // teleport.
        if (event.getEntity() instanceof ServerPlayer player && HidingState.isHiding(player)) {
            HidingState.clear(player);
        }
    }

    @SubscribeEvent
    public static void onCommands(final RegisterCommandsEvent event) {
        NoiseCommands.register(event);
    }
}
