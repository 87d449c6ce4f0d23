// Stand-in for the server API, not a server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class EnderPearl extends Entity {

    private final Entity shooter;

    public EnderPearl(Entity shooter, Location location, Vector velocity) {
        super(location, velocity);
        this.shooter = shooter;
    }

    public Entity getShooter() {
        return shooter;
    }
}
