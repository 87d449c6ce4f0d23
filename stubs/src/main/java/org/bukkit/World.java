// Stand-in for the server API, not a server.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Blocks by whole coordinates, AIR where nothing was set; sounds and particles are printed.
 */
public class World {

    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<String> effects = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    // The sound and particle lines printed so far.
    public List<String> getEffects() {
        return effects;
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        print(sound + " at " + loc + " volume " + volume + " pitch " + pitch);
    }

    public void spawnParticle(Particle particle, Location loc, int count,
                              double offsetX, double offsetY, double offsetZ, double speed) {
        // Offsets and speed are ignored, whereas Bukkit uses them to spread and move the
        // particles.
        print(particle + " at " + loc + " count " + count);
    }

    private void print(String line) {
        System.out.println(line);
        effects.add(line);
    }
}
