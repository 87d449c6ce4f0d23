// Stand-in for the server API, not a server.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class ProjectileHitEvent extends Event {

    private final Entity entity;
    private final Block  hitBlock;
    private final Entity hitEntity;

    public ProjectileHitEvent(Entity entity, Block hitBlock, Entity hitEntity) {
        this.entity    = entity;
        this.hitBlock  = hitBlock;
        this.hitEntity = hitEntity;
    }

    /**
     * Typed as any Entity in this stub, unlike Bukkit, where getEntity returns a Projectile.
     */
    public Entity getEntity()    { return entity; }
    public Block getHitBlock()   { return hitBlock; }
    public Entity getHitEntity() { return hitEntity; }
}
