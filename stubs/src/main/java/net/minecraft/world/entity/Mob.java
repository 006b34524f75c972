// Stand-in for Minecraft's Mob; the real game is not available here.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;

    protected Mob(Level level, EntityDimensions size) {
        super(level, size);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public boolean doHurtTarget(Entity target) {
        // Always deals 3.0; the game takes the damage from the mob's attack damage attribute.
        return target instanceof LivingEntity living && living.hurt(new DamageSource(this), 3.0F);
    }

    @Override
    public void tick() {
        super.tick();
        navigation.tick();
    }
}
