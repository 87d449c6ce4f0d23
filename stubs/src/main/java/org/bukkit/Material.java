// Stand-in for the server API, not a server.
package org.bukkit;

public enum Material {
    AIR, WATER, LAVA, STONE;

    public boolean isSolid() {
        return this == STONE;
    }
}
