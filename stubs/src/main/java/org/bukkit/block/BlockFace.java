// Stand-in for the server API, not a server.
package org.bukkit.block;

public enum BlockFace {
    UP(0, 1, 0);

    final int modX, modY, modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }
}
