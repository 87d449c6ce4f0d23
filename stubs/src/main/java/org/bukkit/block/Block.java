// Stand-in for the server API, not a server.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private Object data;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType()             { return type; }
    public void setType(Material type)    { this.type = type; }
    /**
     * Null until set and independent of the type; Bukkit's block data is never null.
     */
    public Object getBlockData()          { return data; }
    public void setBlockData(Object data) { this.data = data; }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }
}
