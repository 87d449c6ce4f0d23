// Stand-in for the server API, not a server.
package org.bukkit;

public enum Particle {
    SPLASH
}
