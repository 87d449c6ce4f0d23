/*
 * Holds the plugin's tunable settings as mutable static fields that the pearl bounce logic reads
 * on each check. The initializers act as defaults until load copies values from the given
 * configuration, and each key's fallback matches its initializer, so a missing key keeps the
 * default.
 */
package io.github.torsator.skippyPearls;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Static config values loaded from config.yml on enable.
 */
public class PearlConfig {

    /**
     * Compared against the sum |x|+|z| of the pearl's velocity, not the vector length.
     */
    public static double  minHorizontalSpeed  = 0.15;
    public static double  verticalRestitution = 1.0;
    /**
     * Scales x and z on each bounce, so 0.95 leaves about 0.90 of horizontal speed after two
     * bounces.
     */
    public static double  horizontalFriction  = 0.95;
    /**
     * Any negative value means unlimited bounces; 3 allows bounces at counts 0, 1 and 2.
     */
    public static int     maxBounces          = -1;
    public static boolean allowLavaSkip       = false;
    public static boolean supportWaterlogged  = true;

    public static boolean soundEnabled = true;
    /**
     * Must name a Sound constant; an unknown name makes bounces play the generic splash instead.
     */
    public static String  soundName    = "ENTITY_GENERIC_SPLASH";
    public static float   soundVolume  = 1.0f;
    public static float   soundPitch   = 1.0f;

    public static boolean particlesEnabled = true;
    public static int     particleCount    = 20;

    public static boolean requirePermission = false;

    public static void load(FileConfiguration config) {
        minHorizontalSpeed  = config.getDouble("physics.min_horizontal_speed",  0.15);
        verticalRestitution = config.getDouble("physics.vertical_restitution", 1.0);
        horizontalFriction  = config.getDouble("physics.horizontal_friction",  0.95);
        maxBounces          = config.getInt   ("physics.max_bounces",          -1);
        allowLavaSkip       = config.getBoolean("physics.allow_lava_skip",     false);
        supportWaterlogged  = config.getBoolean("physics.support_waterlogged_blocks", true);

        soundEnabled = config.getBoolean("effects.sound.enabled", true);
        soundName    = config.getString ("effects.sound.name",    "ENTITY_GENERIC_SPLASH");
        soundVolume  = (float) config.getDouble("effects.sound.volume", 1.0);
        soundPitch   = (float) config.getDouble("effects.sound.pitch",  1.0);

        particlesEnabled = config.getBoolean("effects.particles.enabled", true);
        particleCount    = config.getInt    ("effects.particles.count",   20);

        requirePermission = config.getBoolean("permissions.require_permission", false);
    }
}
