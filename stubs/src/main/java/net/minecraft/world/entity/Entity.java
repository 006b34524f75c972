// Stand-in for Minecraft's Entity; the real game is not available here.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity {
    private static int lastId;

    // The game writes both fields; nothing in this host reads them
    public boolean noPhysics;
    public boolean f_19794_;

    private final int id = ++lastId;
    private UUID uuid = UUID.randomUUID();
    private final Level level;
    private final EntityDimensions size;
    private final CompoundTag persistentData = new CompoundTag();
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Vec3 position = Vec3.ZERO;
    private AABB boundingBox;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float fallDistance;
    private Pose pose = Pose.STANDING;
    private boolean swimming;
    private boolean sprinting;
    private boolean shiftKeyDown;

    protected Entity(Level level, EntityDimensions size) {
        this.level = level;
        this.size = size;
        this.dimensions = m_6972_(pose);
        this.eyeHeight = getStandingEyeHeight(pose, dimensions);
        this.boundingBox = dimensions.m_20393_(position);
    }

    public UUID getUUID() {
        return uuid;
    }

    public UUID m_20148_() {
        return getUUID();
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public Level m_9236_() {
        return level();
    }

    public int m_19879_() {
        return id;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public AABB m_20191_() {
        return boundingBox;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public float m_20270_(Entity other) {
        return (float) position.m_82554_(other.position);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.m_82557_(new Vec3(x, y, z));
    }

    public double m_20275_(double x, double y, double z) {
        return distanceToSqr(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        boundingBox = dimensions.m_20393_(position);
    }

    public void teleportTo(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_6021_(double x, double y, double z) {
        teleportTo(x, y, z);
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20256_(Vec3 motion) {
        setDeltaMovement(motion);
    }

    public void m_183634_() {
        fallDistance = 0.0F;
    }

    public EntityDimensions m_6972_(Pose pose) {
        return size;
    }

    protected float getStandingEyeHeight(Pose pose, EntityDimensions dimensions) {
        return dimensions.height * 0.85F;
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        // Only stores the pose; in the game a pose change also refreshes the dimensions, so here
        // refreshDimensions must follow.
        this.pose = pose;
    }

    public void m_20124_(Pose pose) {
        setPose(pose);
    }


    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public void m_20282_(boolean swimming) {
        setSwimming(swimming);
    }


    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    // Takes the size of the current pose, as changed by EntityEvent.Size listeners
    public void refreshDimensions() {
        EntityDimensions newSize = m_6972_(pose);
        EntityEvent.Size event = new EntityEvent.Size(this, newSize, getStandingEyeHeight(pose, newSize));
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = event.getNewEyeHeight();
        boundingBox = dimensions.m_20393_(position);
    }

    public void m_6210_() {
        refreshDimensions();
    }

    /**
     * Empty here, so nothing moves by its delta movement; the game's tick runs baseTick.
     */
    public void tick() {
    }
}
