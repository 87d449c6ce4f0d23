// Stand-in for the server API, not a server.
package org.bukkit.block.data;

// Block data of a block that can hold water.
public interface Waterlogged {
    /**
     * Lacks the setter and the BlockData parent of Bukkit's Waterlogged.
     */
    boolean isWaterlogged();
}
