// Stand-in for the server API, not a server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {

    private final UUID id = UUID.randomUUID();
    private Location location;
    private Vector velocity;
    private boolean dead;

    public Entity(Location location, Vector velocity) {
        this.location = location;
        this.velocity = velocity;
    }

    public UUID getUniqueId()                { return id; }
    public Location getLocation()            { return location.clone(); }
    public void teleport(Location location)  { this.location = location.clone(); }
    public Vector getVelocity()              { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    /**
     * Only the removed flag counts; in Bukkit an unloaded entity is also invalid.
     */
    public boolean isValid()                 { return !dead; }
    public boolean isDead()                  { return dead; }
    public void remove()                     { dead = true; }
}
