package io.github.torsator.skippyPearls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.util.Vector;

/**
 * Makes ender pearls skip off fluid surfaces: bounces on fluid hits and
 * checks tracked pearls every tick for fluid contact.
 */
public class PearlListener implements Listener, Runnable {

    // pearl UUID -> bounces so far
    private final Map<UUID, Integer> activePearls = new HashMap<>();

    // -- register launched pearls --
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLaunch(ProjectileLaunchEvent event) {
        if (event.getEntity() instanceof EnderPearl pearl) {
            if (pearl.getShooter() instanceof Player player) {
                // Only player shooters are permission-checked; other shooters' pearls are always
                // tracked.
                if (PearlConfig.requirePermission && !player.hasPermission("skippypearls.use")) return;
            }
            activePearls.put(pearl.getUniqueId(), 0);
        }
    }

    // -- bounce on fluid hit --
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onHit(ProjectileHitEvent event) {
        if (event.getHitEntity() != null) return;
        if (event.getEntity() instanceof EnderPearl pearl) {
            Block hitBlock = event.getHitBlock();
            if (hitBlock == null) return;
            if (!(isFluid(hitBlock)
                    || isFluid(hitBlock.getRelative(BlockFace.UP))
                    || isFluid(pearl.getLocation().getBlock()))) return;
            // An unregistered pearl of a player lacking a required permission gets no skip.
            if (!activePearls.containsKey(pearl.getUniqueId()) && pearl.getShooter() instanceof Player player
                    && PearlConfig.requirePermission && !player.hasPermission("skippypearls.use")) return;
            // Other unregistered pearls start at zero; a successful bounce adds them to the map, so
            // the tick check follows them afterward.
            int bounces = activePearls.getOrDefault(pearl.getUniqueId(), 0);
            if (tryBounce(pearl, bounces)) {
                activePearls.put(pearl.getUniqueId(), bounces + 1);
                // Cancelling keeps the pearl flying instead of landing; the count rises only after
                // a real bounce.
                event.setCancelled(true);
            }
        }
    }

    // -- per-tick check --
    @Override
    public void run() {
        if (activePearls.isEmpty()) return;
        Iterator<Map.Entry<UUID, Integer>> pearlIt = activePearls.entrySet().iterator();
        while (pearlIt.hasNext()) {
            Map.Entry<UUID, Integer> entry = pearlIt.next();
            // Drops pearls that no longer exist or have died; removing through the iterator keeps
            // the loop valid.
            if (!(Bukkit.getEntity(entry.getKey()) instanceof EnderPearl pearl)
                    || !pearl.isValid() || pearl.isDead()) {
                pearlIt.remove();
                continue;
            }
            Location loc = pearl.getLocation();
            Block current = loc.getBlock();
            Block above   = current.getRelative(BlockFace.UP);
            // Bounce only at the fluid surface
            if (!isFluid(above) && isFluid(current)) {
                if (tryBounce(pearl, entry.getValue())) {
                    entry.setValue(entry.getValue() + 1);
                }
            }
        }
    }

    // -- bounce routine --
    private boolean tryBounce(EnderPearl pearl, int bounceCount) {
        // A negative limit is unlimited; with maxBounces 3, counts 0, 1 and 2 pass, giving three
        // skips.
        if (!(PearlConfig.maxBounces < 0 || bounceCount < PearlConfig.maxBounces)) return false;

        Vector vel = pearl.getVelocity();
        double vy  = vel.getY();
        // A rising pearl was just bounced or never fell, so it is left alone.
        if (vy > 0) return false;

        double vx    = Math.abs(vel.getX());
        double vz    = Math.abs(vel.getZ());
        double total = vx + vz;
        // Rejects a pearl too slow horizontally or too steep: sinking faster than its horizontal
        // speed plus 0.15. Horizontal speed is |x|+|z|, not vector length. Example: sum 0.5 with
        // vy -1.0 fails (0.5 < 0.85); with vy -0.3 it bounces.
        if (total < PearlConfig.minHorizontalSpeed || total < Math.abs(vy) - 0.15) return false;

        double newVy = Math.abs(vy) * PearlConfig.verticalRestitution;
        double newVx = vel.getX()   * PearlConfig.horizontalFriction;
        double newVz = vel.getZ()   * PearlConfig.horizontalFriction;
        pearl.setVelocity(new Vector(newVx, newVy, newVz));

        // Nudge the pearl 0.1 blocks up
        Location loc = pearl.getLocation();
        // Lifts the pearl off the surface; effects still play at the contact point held in loc.
        pearl.teleport(loc.clone().add(0, 0.1, 0));

        if (PearlConfig.soundEnabled) {
            try {
                // valueOf throws on an unknown name, so the catch plays the default splash.
                loc.getWorld().playSound(loc, Sound.valueOf(PearlConfig.soundName),
                        PearlConfig.soundVolume, PearlConfig.soundPitch);
            } catch (Exception ignored) {
                loc.getWorld().playSound(loc, Sound.ENTITY_GENERIC_SPLASH,
                        PearlConfig.soundVolume, PearlConfig.soundPitch);
            }
        }

        if (PearlConfig.particlesEnabled) {
            try {
                loc.getWorld().spawnParticle(Particle.SPLASH, loc,
                        PearlConfig.particleCount, 0.2, 0.1, 0.2, 0.1);
            } catch (Exception ignored) {}
        }

        return true;
    }

    public static boolean isFluid(Block block) {
        if (block == null) return false;
        Material type = block.getType();
        if (type == Material.WATER || (PearlConfig.allowLavaSkip && type == Material.LAVA)) return true;
        return PearlConfig.supportWaterlogged
                && block.getBlockData() instanceof Waterlogged waterlogged
                && waterlogged.isWaterlogged();
    }

    public void clear() {
        activePearls.clear();
    }
}
