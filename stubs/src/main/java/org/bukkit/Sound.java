// Stand-in for the server API (not a server): only what SkippyPearls calls.
package org.bukkit;

public enum Sound {
    ENTITY_GENERIC_SPLASH, ENTITY_PLAYER_SPLASH
}
