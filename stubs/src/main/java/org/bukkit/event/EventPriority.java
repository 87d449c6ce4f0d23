// Stand-in for the server API, not a server.
package org.bukkit.event;

// Handlers run in this order: LOWEST first, MONITOR last.
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
