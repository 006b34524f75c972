// Stand-in for Minecraft's LivingEntity; the real game is not available here.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;

    protected LivingEntity(Level level, EntityDimensions size) {
        super(level, size);
    }

    public boolean m_6084_() {
        return health > 0.0F;
    }

    public float getHealth() {
        return health;
    }

    public boolean hurt(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source))) return false;
        // Takes the full amount, with no armour, invulnerability time or death handling as in the
        // game.
        health -= amount;
        return true;
    }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
    }
}
