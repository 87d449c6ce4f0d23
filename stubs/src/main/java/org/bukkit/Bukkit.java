// Stand-in for the server API, not a server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Entity;

public final class Bukkit {

    /**
     * Each new Server overwrites this, whereas Bukkit refuses to redefine its server once set.
     */
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Entity getEntity(UUID id) {
        return server.getEntity(id);
    }
}
