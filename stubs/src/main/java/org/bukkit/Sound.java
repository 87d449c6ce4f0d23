// Stand-in for the server API, not a server.
package org.bukkit;

public enum Sound {
    ENTITY_GENERIC_SPLASH, ENTITY_PLAYER_SPLASH
}
