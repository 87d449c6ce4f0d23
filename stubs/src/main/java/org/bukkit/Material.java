// Stand-in for the server API (not a server): only what SkippyPearls calls.
package org.bukkit;

public enum Material {
    AIR, WATER, LAVA, STONE;

    public boolean isSolid() {
        return this == STONE;
    }
}
