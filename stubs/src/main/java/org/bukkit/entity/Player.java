// Stand-in for the server API, not a server.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.util.Vector;

public class Player extends Entity {

    private final Set<String> permissions;

    public Player(Location location, String... permissions) {
        super(location, new Vector(0, 0, 0));
        this.permissions = Set.of(permissions);
    }

    public boolean hasPermission(String name) {
        // Only names given to the constructor count; Bukkit also grants permissions to operators
        // and through declared defaults.
        return permissions.contains(name);
    }

    // Spawns a pearl at the player's location; a cancelled launch removes it.
    public EnderPearl launchPearl(Vector velocity) {
        EnderPearl pearl = new EnderPearl(this, getLocation(), velocity);
        Bukkit.getServer().spawn(pearl);
        ProjectileLaunchEvent launch = new ProjectileLaunchEvent(pearl);
        Bukkit.getServer().getPluginManager().callEvent(launch);
        if (launch.isCancelled()) pearl.remove();
        return pearl;
    }
}
