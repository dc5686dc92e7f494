/*
 * Tracks which players have admin chat mode switched on, keyed by UUID in an in-memory set. toggle
 * flips a player's membership and reports the new state, isActive reads it, and remove drops the
 * player whether or not they were in the set.
 */
package dev.limon.limoncore.managers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

public class AdminChatManager {

    private final Set<UUID> activePlayers = new HashSet<>();

    /** Admin chat modunu aç/kapat. Yeni duruma göre true döner. */
    public boolean toggle(Player player) {
        UUID uuid = player.getUniqueId();
        if (activePlayers.contains(uuid)) {
            activePlayers.remove(uuid);
            return false; // kapandı
        } else {
            activePlayers.add(uuid);
            return true; // açıldı
        }
    }

    public boolean isActive(Player player) {
        return activePlayers.contains(player.getUniqueId());
    }

    public void remove(Player player) {
        activePlayers.remove(player.getUniqueId());
    }
}
