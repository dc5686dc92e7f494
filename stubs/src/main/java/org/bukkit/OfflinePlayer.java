// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {
    private final UUID uuid;
    private final String name;

    public OfflinePlayer(UUID uuid, String name) {
        this.uuid = uuid; this.name = name;
    }

    public UUID getUniqueId() { return uuid; }

    /** Null for a UUID the server has never seen. */
    public String getName() { return name; }
}
