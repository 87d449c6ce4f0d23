// Stand-in for the server API, not a server.
package org.bukkit.util;

public class Vector {

    /**
     * Immutable here; Bukkit's Vector changes in place.
     */
    private final double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    @Override
    public String toString() {
        return String.format("(%.3f, %.3f, %.3f)", x, y, z);
    }
}
