package io.github.torsator.skippyPearls;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point. All behaviour lives in {@link PearlListener}.
 */
public class SkippyPearls extends JavaPlugin {

    private PearlListener pearlListener;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so edits are kept.
        saveDefaultConfig();
        PearlConfig.load(getConfig());
        pearlListener = new PearlListener();
        getServer().getPluginManager().registerEvents(pearlListener, this);
        // Poll active pearls every tick to catch fluid contact missed by hit events.
        getServer().getScheduler().runTaskTimer(this, pearlListener, 1L, 1L);
    }

    @Override
    public void onDisable() {
        // Null when enable failed early; clearing drops all tracked pearls.
        if (pearlListener != null) pearlListener.clear();
        getServer().getScheduler().cancelTasks(this);
    }
}
