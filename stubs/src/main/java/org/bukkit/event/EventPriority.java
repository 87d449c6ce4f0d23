// Stand-in for the server API (not a server): only what SkippyPearls calls.
package org.bukkit.event;

// Handlers run in this order: LOWEST first, MONITOR last.
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
