// Stand-in for the server API, not a server.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

/**
 * One world, its ender pearls, the plug-ins in the folder it runs in and their tasks.
 */
public class Server {

    private final File folder;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<UUID, EnderPearl> pearls = new HashMap<>();

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public File getFolder()                   { return folder; }
    public World getWorld()                   { return world; }
    public PluginManager getPluginManager()   { return pluginManager; }
    public BukkitScheduler getScheduler()     { return scheduler; }

    public void spawn(EnderPearl pearl) {
        pearls.put(pearl.getUniqueId(), pearl);
    }

    // A pearl that has landed is gone.
    public Entity getEntity(UUID id) {
        EnderPearl pearl = pearls.get(id);
        return pearl != null && pearl.isValid() ? pearl : null;
    }

    // Runs the due tasks, then moves every live pearl one step.
    public void tick() {
        scheduler.tick();
        pearls.values().removeIf(EnderPearl::isDead);
        for (EnderPearl pearl : new ArrayList<>(pearls.values())) {
            Vector v = pearl.getVelocity();
            Location next = pearl.getLocation().add(v.getX(), v.getY(), v.getZ());
            Block block = next.getBlock();
            // Only the block at the next position is tested, so a fast pearl can pass a solid
            // block that the server's ray trace would hit.
            if (block.getType().isSolid()) {
                // Hits on entities never fire this event here, as they do in Bukkit.
                ProjectileHitEvent hit = new ProjectileHitEvent(pearl, block, null);
                pluginManager.callEvent(hit);
                // A cancelled hit leaves the pearl where it is for this tick.
                if (!hit.isCancelled()) pearl.remove();
                continue;
            }
            pearl.teleport(next);
            pearl.setVelocity(new Vector(v.getX() * 0.99, v.getY() * 0.99 - 0.03, v.getZ() * 0.99));
        }
    }
}
