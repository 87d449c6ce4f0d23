// Stand-in for the server API, not a server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Nested YAML read by dotted paths; a missing key or a value of the wrong type gives the default.
 */
public class FileConfiguration {

    private Object root;

    public FileConfiguration(File file) {
        if (!file.isFile()) return;
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            root = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    public int getInt(String path, int def) {
        // Only an Integer counts; Bukkit converts any number, so 3.0 gives 3 there but the default
        // here.
        return get(path) instanceof Integer i ? i : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public String getString(String path, String def) {
        // Only a String counts; Bukkit returns any other value as text.
        return get(path) instanceof String s ? s : def;
    }
}
