/*
 * Runs the plug-in against the in-memory Server. Each test starts a fresh Server on a temporary
 * folder, loads the compiled classes, which enables the plug-in, and then drives pearls down one
 * of two paths. One is a server tick, which runs the plug-in's scheduled check and shows a skip as
 * a rising pearl. The other is a ProjectileHitEvent fired through hit, where a skip shows as a
 * cancelled hit. Config parsing is checked by reading PearlConfig's static fields back.
 */
package io.github.torsator.skippyPearls;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class SkippyPearlsTest {

    /**
     * The launch point as Location prints it. Server.tick runs the plug-in's tasks before pearls
     * move, so a first-tick skip plays its effects here.
     */
    static final String SURFACE = "(0.50, 61.90, 0.50)";

    @TempDir Path folder;
    Server server;
    World world;
    JavaPlugin plugin;

    // Starts a server on the folder with a pond (water at y 61 over a stone floor for x 0..9, dry
    // stone at x 10) and loads the plug-in from its classes folder, with this config.yml if given.
    void start(String config) throws Exception {
        // Each call makes a new Server, which Bukkit then returns, so a second start gets a fresh
        // world, effect list and listener set.
        server = new Server(folder.toFile());
        world = server.getWorld();
        for (int x = 0; x < 10; x++) {
            world.getBlockAt(x, 60, 0).setType(Material.STONE);
            world.getBlockAt(x, 61, 0).setType(Material.WATER);
        }
        world.getBlockAt(10, 61, 0).setType(Material.STONE);
        // The file is written before loading, so the plug-in keeps it instead of writing its
        // bundled default.
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
    }

    Path configFile() {
        return folder.resolve("plugins/SkippyPearls/config.yml");
    }

    // A player standing in the pond's top water block throws a pearl: it starts at the surface.
    EnderPearl throwPearl(String... permissions) {
        // Has no permissions unless given. (0.5, -0.3, 0) is a shallow dive that skips, as the
        // second row of speedAndDirectionDecideSkip shows.
        return new Player(new Location(world, 0.5, 61.9, 0.5), permissions).launchPearl(new Vector(0.5, -0.3, 0));
    }

    // Puts the pearl at (x, y, 0.5), falling at a shallow angle.
    void place(EnderPearl pearl, double x, double y) {
        pearl.teleport(new Location(world, x, y, 0.5));
        // The velocity is reset too, since a skip leaves it pointing up and a rising pearl does
        // not skip.
        pearl.setVelocity(new Vector(0.5, -0.3, 0));
    }

    /**
     * Fires the hit directly, skipping Server.tick's solid-block test, so any block and entity can
     * be given; true means the plug-in cancelled the hit, that is, made the pearl skip.
     */
    boolean hit(EnderPearl pearl, Block block, Entity entity) {
        ProjectileHitEvent event = new ProjectileHitEvent(pearl, block, entity);
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    Block floor() {
        return world.getBlockAt(0, 60, 0);
    }

    static boolean rising(EnderPearl pearl) {
        return pearl.getVelocity().getY() > 0;
    }

    @Test
    void enableWritesConfigOnceAndSkipsThrownPearls() throws Exception {
        start(null);
        // Loading with no file copies the bundled config, whose bounce limit is -1.
        assertTrue(Files.readString(configFile()).contains("max_bounces: -1"));
        EnderPearl pearl = throwPearl();
        server.tick();
        assertTrue(rising(pearl));

        server.getPluginManager().disablePlugin(plugin);
        // Uses the same folder as before: the edited file must survive the next enable untouched,
        // and its limit of 0 must stop the first skip.
        Files.writeString(configFile(), "physics:\n  max_bounces: 0\n");
        start(null);
        assertEquals("physics:\n  max_bounces: 0\n", Files.readString(configFile()));
        pearl = throwPearl();
        server.tick();
        assertFalse(rising(pearl));
    }

    @Test
    void missingKeysTakeDefaults() throws Exception {
        // Set beforehand so that -1 below proves loading resets a key the file leaves out, rather
        // than keeping an old value.
        PearlConfig.maxBounces = 7;
        start("physics:\n  min_horizontal_speed: 0.3\neffects:\n  sound:\n    name: ENTITY_PLAYER_SPLASH\n");
        assertEquals(0.3, PearlConfig.minHorizontalSpeed);
        assertEquals("ENTITY_PLAYER_SPLASH", PearlConfig.soundName);
        assertEquals(-1, PearlConfig.maxBounces);
        assertEquals(0.95, PearlConfig.horizontalFriction);
        assertTrue(PearlConfig.supportWaterlogged);
    }

    @Test
    void requiredPermissionDecidesWhichPearlsAreTracked() throws Exception {
        start("permissions:\n  require_permission: true\n");
        EnderPearl without = throwPearl();
        EnderPearl with = throwPearl("skippypearls.use");
        server.tick();
        assertFalse(rising(without));
        assertTrue(rising(with));
        place(without, 0.5, 61.9);
        // Not cancelled: the hit path also leaves an untracked pearl alone.
        assertFalse(hit(without, floor(), null));
    }

    @Test
    void hitSkipsOnlyWhereWaterIsAtHand() throws Exception {
        start("physics:\n  vertical_restitution: 0.5\n  horizontal_friction: 0.8\n");
        EnderPearl pearl = throwPearl();
        pearl.setVelocity(new Vector(0.5, -0.4, -0.25));
        // With restitution 0.5 and friction 0.8, (0.5, -0.4, -0.25) becomes (0.4, 0.2, -0.2): the
        // vertical speed is reversed and halved, the horizontal parts are scaled by 0.8, and the
        // pearl is lifted to y 62, the water's top.
        assertTrue(hit(pearl, floor(), null));
        assertEquals(0.4, pearl.getVelocity().getX(), 1e-9);
        assertEquals(0.2, pearl.getVelocity().getY(), 1e-9);
        assertEquals(-0.2, pearl.getVelocity().getZ(), 1e-9);
        assertEquals(62.0, pearl.getLocation().getY(), 1e-9);

        place(pearl, 0.5, 61.9);
        // Hitting an entity does not skip, even at the surface.
        assertFalse(hit(pearl, floor(), new Player(pearl.getLocation())));
        // Onto the floor under water from the air, onto the bank from the water, onto it from the air.
        Block bank = world.getBlockAt(10, 61, 0);
        place(pearl, 0.5, 62.2);
        assertTrue(hit(pearl, floor(), null));
        place(pearl, 9.5, 61.9);
        assertTrue(hit(pearl, bank, null));
        place(pearl, 10.5, 62.2);
        assertFalse(hit(pearl, bank, null));
    }

    @Test
    void trackedPearlSkipsOnlyAtSurfaceUntilItLands() throws Exception {
        start(null);
        EnderPearl pearl = throwPearl();
        // First skip: one sound line and one particle line.
        server.tick();
        place(pearl, 0.5, 61.9);
        server.tick();
        assertEquals(4, world.getEffects().size());
        // Water above puts the pearl below the surface rather than at it, so this tick must add no
        // effects.
        world.getBlockAt(0, 62, 0).setType(Material.WATER);
        place(pearl, 0.5, 61.9);
        server.tick();
        place(pearl, 0.5, 61.9);
        // Removed while at the surface: a landed pearl must not skip either.
        pearl.remove();
        server.tick();
        assertEquals(4, world.getEffects().size());
    }

    @Test
    void skipPlaysConfiguredEffectsAtContactPoint() throws Exception {
        start("effects:\n  sound:\n    name: ENTITY_PLAYER_SPLASH\n    volume: 0.5\n    pitch: 2.0\n"
                + "  particles:\n    count: 7\n");
        throwPearl();
        server.tick();
        // Sound first, then particles, both at the launch point.
        assertEquals(List.of("ENTITY_PLAYER_SPLASH at " + SURFACE + " volume 0.5 pitch 2.0",
                "SPLASH at " + SURFACE + " count 7"), world.getEffects());
    }

    @Test
    void unknownSoundFallsBackAndEachEffectCanBeOff() throws Exception {
        start("effects:\n  sound:\n    name: NO_SUCH_SOUND\n  particles:\n    enabled: false\n");
        throwPearl();
        server.tick();
        // An unknown name falls back to the generic splash at volume and pitch 1.0, and disabled
        // particles add nothing.
        assertEquals(List.of("ENTITY_GENERIC_SPLASH at " + SURFACE + " volume 1.0 pitch 1.0"), world.getEffects());

        // A new start gives an empty effect list, so only this run's line counts; 20 is the
        // default particle count.
        start("effects:\n  sound:\n    enabled: false\n");
        throwPearl();
        server.tick();
        assertEquals(List.of("SPLASH at " + SURFACE + " count 20"), world.getEffects());
    }

    @Test
    void disableCancelsTaskAndClearsTrackedPearls() throws Exception {
        start("physics:\n  max_bounces: 1\n");
        EnderPearl spent = throwPearl();
        // Uses up the one skip allowed.
        server.tick();
        server.getPluginManager().disablePlugin(plugin);
        // The stand-in keeps the listener registered: the fresh pearl is tracked but not checked,
        // and a cleared count lets the spent pearl skip again.
        EnderPearl fresh = throwPearl();
        server.tick();
        assertFalse(rising(fresh));
        place(spent, 0.5, 61.9);
        assertTrue(hit(spent, floor(), null));
    }

    // Skips alternate between the per-tick check and hits on the floor; both count.
    @ParameterizedTest
    @CsvSource({"0, 0", "3, 3", "-1, 5"})
    void maxBouncesLimitsSkips(int maxBounces, int skips) throws Exception {
        start("physics:\n  max_bounces: " + maxBounces + "\n");
        EnderPearl pearl = throwPearl();
        int count = 0;
        for (int i = 0; i < 5; i++) {
            place(pearl, 0.5, 61.9);
            if (i % 2 == 0) server.tick();
            // Ticks on i 0, 2 and 4 and hits on i 1 and 3: a limit of 3 lets tries 0 to 2 through,
            // and -1 lets all five through.
            if (i % 2 == 0 ? rising(pearl) : hit(pearl, floor(), null)) count++;
        }
        assertEquals(skips, count);
    }

    // Too slow, shallow enough, too steep, rising.
    @ParameterizedTest
    @CsvSource({"0.1, -0.2, false", "0.5, -0.3, true", "0.5, -1.0, false", "0.5, 0.2, false"})
    void speedAndDirectionDecideSkip(double horizontal, double vy, boolean skips) throws Exception {
        start(null);
        EnderPearl pearl = throwPearl();
        pearl.setVelocity(new Vector(horizontal, vy, 0));
        assertEquals(skips, hit(pearl, floor(), null));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void lavaSkipsOnlyWhenAllowed(boolean allowed) throws Exception {
        start("physics:\n  allow_lava_skip: " + allowed + "\n");
        // Replaces the water the pearl starts in, so only the liquid differs from the skipping
        // case.
        world.getBlockAt(0, 61, 0).setType(Material.LAVA);
        EnderPearl pearl = throwPearl();
        server.tick();
        assertEquals(allowed, rising(pearl));
    }

    @ParameterizedTest
    @CsvSource({"false, true, false", "true, true, true", "true, false, false"})
    void waterloggedBlocksCountOnlyWhenSupported(boolean supported, boolean waterlogged, boolean skips)
            throws Exception {
        start("physics:\n  support_waterlogged_blocks: " + supported + "\n");
        Block block = world.getBlockAt(10, 61, 0);
        block.setBlockData((Waterlogged) () -> waterlogged);
        EnderPearl pearl = throwPearl();
        // Above the dry bank, the spot where a hit does not skip in
        // hitSkipsOnlyWhereWaterIsAtHand, so only the block data can make it skip.
        place(pearl, 10.5, 62.2);
        assertEquals(skips, hit(pearl, block, null));
    }
}
