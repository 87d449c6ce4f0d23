// Stand-in for the server API, not a server.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private record Handler(EventHandler settings, Listener listener, Method method) {}

    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Reads plugin.yml from a plug-in jar or classes folder, creates its main class with the data
     * folder plugins/<name>/ and enables it.
     */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()},
                getClass().getClassLoader());
        Map<?, ?> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(server, new File(server.getFolder(), "plugins/" + yml.get("name")));
        // Enabled at once; Bukkit's loadPlugin only loads, leaving this to enablePlugin.
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugin(JavaPlugin plugin) {
        // Only calls onDisable; Bukkit also cancels the plug-in's tasks and unregisters its
        // listeners.
        plugin.onDisable();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null) handlers.add(new Handler(settings, listener, method));
        }
        handlers.sort(Comparator.comparing(handler -> handler.settings.priority()));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            if (handler.settings.ignoreCancelled() && event.isCancelled()) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception ends the call here; Bukkit logs it and moves on to the
                // next handler.
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
