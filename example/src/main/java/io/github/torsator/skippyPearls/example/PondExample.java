/*
 * Builds a pond, loads the packaged plug-in jar, which the PluginManager also enables, throws two
 * pearls across the water and prints each skip, then disables the plug-in. One Server drives
 * everything: its tick runs the plug-in's scheduled tasks and moves the pearls, so watch must call
 * it.
 */
package io.github.torsator.skippyPearls.example;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/**
 * Does a server's part with the stand-in: builds a pond, loads the built plug-in jar, throws two
 * pearls across it and disables the plug-in. Run from the repository root.
 */
public class PondExample {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("example/target/server"));
        World world = server.getWorld();
        // Water one block deep (y 61) over a stone floor for x 0..29, solid ground from x 30 on.
        for (int x = 0; x < 80; x++) {
            world.getBlockAt(x, 60, 0).setType(Material.STONE);
            world.getBlockAt(x, 61, 0).setType(x < 30 ? Material.WATER : Material.STONE);
        }
        JavaPlugin plugin = server.getPluginManager()
                .loadPlugin(new File("skippyPearls/target/skippypearls-1.0.jar"));
        // Standing 1.5 blocks above the water's top at y 62, with the permission so both pearls
        // are tracked even if the config requires it.
        Player player = new Player(new Location(world, 0.5, 63.5, 0.5), "skippypearls.use");
        watch(server, "Flat throw", player.launchPearl(new Vector(0.8, 0, 0)));
        watch(server, "Steep throw", player.launchPearl(new Vector(0.2, -1.0, 0)));
        server.getPluginManager().disablePlugin(plugin);
    }

    // Ticks the server until the pearl lands, printing each skip.
    private static void watch(Server server, String name, EnderPearl pearl) {
        System.out.println(name + " from " + pearl.getLocation() + " with velocity " + pearl.getVelocity());
        // The 400-tick cap ends the loop even if the pearl never lands.
        for (int tick = 1; tick <= 400 && pearl.isValid(); tick++) {
            // A skip is detected as the vertical velocity turning positive across one tick, so its
            // sign is read before ticking.
            boolean falling = pearl.getVelocity().getY() <= 0;
            server.tick();
            if (falling && pearl.getVelocity().getY() > 0) {
                System.out.println("  skip at " + pearl.getLocation() + ", velocity " + pearl.getVelocity());
            }
        }
        System.out.println(pearl.isValid() ? "  still flying" : "  landed at " + pearl.getLocation());
    }
}
