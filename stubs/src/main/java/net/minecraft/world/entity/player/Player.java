// Stand-in for Minecraft's Player; the real game is not available here.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;

public class Player extends LivingEntity {
    private static final EntityDimensions STANDING = EntityDimensions.m_20395_(0.6F, 1.8F);
    private static final EntityDimensions SWIMMING = EntityDimensions.m_20395_(0.6F, 0.6F);
    private boolean sleeping;
    private String actionBarText = "";

    public Player(Level level) {
        super(level, STANDING);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return pose == Pose.SWIMMING ? SWIMMING : STANDING;
    }

    @Override
    protected float getStandingEyeHeight(Pose pose, EntityDimensions dimensions) {
        return pose == Pose.SWIMMING ? 0.4F : 1.62F;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public void stopSleeping() {
        sleeping = false;
    }

    // What a bed does when used: sleep, unless a PlayerSleepInBedEvent listener names a problem
    public boolean startSleepInBed() {
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this);
        MinecraftForge.EVENT_BUS.post(event);
        // Sleep starts whenever no listener names a problem, with none of the time-of-day or
        // nearby-monster checks that Minecraft's server player makes.
        sleeping = event.getResultStatus() == null;
        return sleeping;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // A message not meant for the action bar is dropped in this stub, unlike Minecraft, which
        // shows it in chat.
        if (actionBar) actionBarText = message.getString();
    }

    public String getActionBarText() {
        return actionBarText;
    }

    public enum BedSleepingProblem {
        OTHER_PROBLEM
    }
}
