// Stand-in for the server API, not a server.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public double getY()    { return y; }

    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Location clone() {
        return new Location(world, x, y, z);
    }

    // Moves this location and returns it.
    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    @Override
    public String toString() {
        // Coordinates only, to two decimals; Bukkit's Location also prints world, pitch and yaw.
        return String.format("(%.2f, %.2f, %.2f)", x, y, z);
    }
}
