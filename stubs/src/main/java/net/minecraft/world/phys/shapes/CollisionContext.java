// Stand-in for Minecraft's CollisionContext; the real game is not available here.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext m_82750_(Entity entity) {
        // The entity is dropped, while the game's context keeps it.
        return new CollisionContext() {
        };
    }
}
