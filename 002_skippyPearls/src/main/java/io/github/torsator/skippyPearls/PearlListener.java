/*
 * Makes ender pearls skip off water, and optionally lava or waterlogged blocks, by flipping their
 * downward velocity upward and damping it. A launch puts the pearl in a map of bounce counts. A
 * fluid hit cancels the impact when a bounce succeeds. Each call of run rescans tracked pearls at
 * a fluid surface, bounces them again and drops pearls that are gone. tryBounce holds the bounce
 * rules and the cap for both paths, with every setting read from the static PearlConfig fields.
 */
package io.github.torsator.skippyPearls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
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

public class PearlListener implements Listener, Runnable {

    // Tracks launched pearls and their bounce count
    // Key: pearl UUID, Value: bounce count for this pearl
    private final Map<UUID, Integer> activePearls = new HashMap<>();

    // ─────────────────────────────────────────────────────────────
    //  Launch event — start tracking this pearl with 0 bounces
    // ─────────────────────────────────────────────────────────────
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLaunch(ProjectileLaunchEvent event) {
        // Only ender pearls are tracked; other projectiles are ignored here and in onHit.
        if (!(event.getEntity() instanceof EnderPearl pearl)) return;
        // The permission check covers player shooters only, so pearls from any other or a null
        // shooter are always tracked.
        if (pearl.getShooter() instanceof Player player) {
            if (PearlConfig.requirePermission && !player.hasPermission("skippypearls.use")) return;
        }
        // MONITOR priority with ignoreCancelled means only launches that no other handler
        // cancelled get registered.
        activePearls.put(pearl.getUniqueId(), 0);
    }

    // ─────────────────────────────────────────────────────────────
    //  Hit event — bounce when a fluid is hit
    // ─────────────────────────────────────────────────────────────
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onHit(ProjectileHitEvent event) {
        // Pearls that strike an entity never bounce.
        if (event.getHitEntity() != null) return;
        if (!(event.getEntity() instanceof EnderPearl pearl)) return;

        Block hitBlock = event.getHitBlock();
        // Three blocks are checked. For a pearl landing on sand under one layer of water, the hit
        // block is sand but the block above is water, so it counts as a fluid hit; a null hit
        // block gives false.
        boolean fluidHit = hitBlock != null && (
                isFluid(hitBlock) ||
                isFluid(hitBlock.getRelative(BlockFace.UP)) ||
                isFluid(pearl.getLocation().getBlock())
        );
        if (!fluidHit) return;
        // An unregistered pearl of a player lacking a required permission gets no skip.
        if (!activePearls.containsKey(pearl.getUniqueId()) && pearl.getShooter() instanceof Player player
                && PearlConfig.requirePermission && !player.hasPermission("skippypearls.use")) return;

        // Any other pearl missing from the map counts as 0 bounces, and a successful bounce then
        // adds it to the map.
        int bounces = activePearls.getOrDefault(pearl.getUniqueId(), 0);
        // Cancelling the hit keeps the pearl flying instead of landing, and LOWEST priority lets
        // this happen before other handlers.
        if (tryBounce(pearl, bounces)) {
            activePearls.put(pearl.getUniqueId(), bounces + 1);
            event.setCancelled(true);
        }
    }

    // ─────────────────────────────────────────────────────────────
    //  Multi-bounce loop over tracked pearls
    // ─────────────────────────────────────────────────────────────
    @Override
    public void run() {
        if (activePearls.isEmpty()) return;

        Iterator<Map.Entry<UUID, Integer>> it = activePearls.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            // An entity that cannot be found gives null, which fails the check below and removes
            // the entry.
            var entity = Bukkit.getEntity(entry.getKey());

            // Remove if pearl is gone
            if (!(entity instanceof EnderPearl pearl) || !pearl.isValid() || pearl.isDead()) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                it.remove();
                continue;
            }

            Location loc = pearl.getLocation();
            Block current = loc.getBlock();
            Block above   = current.getRelative(BlockFace.UP);

            // At the fluid surface, try another bounce
            if (!isFluid(above) && isFluid(current)) {
                // A pearl at y 62.3, inside a water block at 62 with air at 63, is at the surface;
                // a pearl fully under water is not.
                if (tryBounce(pearl, entry.getValue())) {
                    entry.setValue(entry.getValue() + 1);
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────
    //  Core bounce logic
    // ─────────────────────────────────────────────────────────────
    private boolean tryBounce(EnderPearl pearl, int bounceCount) {
        // Max bounce cap (negative = unlimited)
        if (PearlConfig.maxBounces >= 0 && bounceCount >= PearlConfig.maxBounces) {
            // With maxBounces 3, counts 0, 1 and 2 pass and 3 fails; maxBounces 0 never bounces.
            return false;
        }

        Vector v  = pearl.getVelocity();
        double vy = v.getY();

        // Only bounce on falls
        if (vy > 0) return false;

        // A sum of absolute components, not a true length: vx 0.6 and vz -0.4 give 1.0.
        double absHorizontal = Math.abs(v.getX()) + Math.abs(v.getZ());

        // Too slow horizontally or too steep — just drop into water
        if (absHorizontal < PearlConfig.minHorizontalSpeed) return false;
        // For vy -1.0, a horizontal sum of 0.8 is below 0.85 and falls in, while 0.9 skips.
        if (absHorizontal < Math.abs(vy) - 0.15)             return false;

        // With vy -0.5 and restitution 0.6, the pearl leaves upward at 0.3; friction 0.8 turns vx
        // 0.6 into 0.48.
        double newVy = Math.abs(vy) * PearlConfig.verticalRestitution;
        double newVx = v.getX() * PearlConfig.horizontalFriction;
        double newVz = v.getZ() * PearlConfig.horizontalFriction;

        pearl.setVelocity(new Vector(newVx, newVy, newVz));

        Location loc = pearl.getLocation();

        // Sound
        if (PearlConfig.soundEnabled) {
            try {
                loc.getWorld().playSound(loc,
                        org.bukkit.Sound.valueOf(PearlConfig.soundName),
                        PearlConfig.soundVolume,
                        PearlConfig.soundPitch);
            } catch (Exception ignored) {
                // If the configured name does not resolve to a sound, the generic splash plays
                // instead.
                loc.getWorld().playSound(loc,
                        org.bukkit.Sound.ENTITY_GENERIC_SPLASH,
                        PearlConfig.soundVolume,
                        PearlConfig.soundPitch);
            }
        }

        // Particles
        if (PearlConfig.particlesEnabled) {
            try {
                // A particle failure is swallowed and the bounce still counts.
                loc.getWorld().spawnParticle(
                        org.bukkit.Particle.SPLASH, loc,
                        PearlConfig.particleCount,
                        0.2, 0.1, 0.2, 0.1);
            } catch (Exception ignored) {}
        }

        // True means the velocity has already been changed, so callers must count the bounce.
        return true;
    }

    // ─────────────────────────────────────────────────────────────
    //  Fluid check
    // ─────────────────────────────────────────────────────────────
    public static boolean isFluid(Block block) {
        if (block == null) return false;
        Material type = block.getType();
        if (type == Material.WATER) return true;
        if (PearlConfig.allowLavaSkip && type == Material.LAVA) return true;
        // Plain water always counts and lava only when allowed; other blocks count through their
        // waterlogged flag when enabled.
        if (PearlConfig.supportWaterlogged && block.getBlockData() instanceof Waterlogged w) {
            return w.isWaterlogged();
        }
        return false;
    }

    // ─────────────────────────────────────────────────────────────
    //  Cleanup
    // ─────────────────────────────────────────────────────────────
    public void clear() {
        // Pearls still in flight then start again at 0 bounces if they hit fluid.
        activePearls.clear();
    }
}
