// Stand-in for the server API (not a server): only what SkippyPearls calls.
package org.bukkit.event;

public interface Listener {
}
