// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP, UI_TOAST_CHALLENGE_COMPLETE,
    BLOCK_NOTE_BLOCK_PLING, ENTITY_ENDER_DRAGON_GROWL
}
