// Stand-in for the server API, not a server.
package org.bukkit.event;

public interface Listener {
}
