// Stand-in for the server API, not a server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    // Called by the server that loads the plug-in, before onEnable.
    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    // Copies the bundled config.yml into the data folder when no file is there.
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (in == null) throw new IllegalArgumentException("The plug-in bundles no config.yml");
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {}

    public void onDisable() {}
}
