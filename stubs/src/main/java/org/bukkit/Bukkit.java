// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInServer;

/** Static access to the running console server. */
public final class Bukkit {
    private static StandInServer server;

    private Bukkit() { }

    public static void setServer(StandInServer running) { server = running; }
    public static StandInServer server() { return server; }

    /** Every online player and the console get the message; returns how many players did. */
    public static int broadcast(Component message) { return server.broadcast(message); }

    /** A copy, so players may leave while it is walked. */
    public static Collection<? extends Player> getOnlinePlayers() { return List.copyOf(server.players()); }

    /** The player of that name, else the first whose name starts with it (any case). */
    public static Player getPlayer(String name) {
        Collection<Player> online = server.players();
        return online.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst()
                .orElse(online.stream().filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase()))
                        .findFirst().orElse(null));
    }

    public static Player getPlayer(UUID uuid) {
        return server.players().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.offlinePlayer(name); }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player online = getPlayer(uuid);
        return online != null ? online : new OfflinePlayer(uuid, server.knownName(uuid));
    }

    public static Inventory createInventory(Object holder, int size, Component title) { return new Inventory(size, title); }

    public static BukkitScheduler getScheduler() { return server.scheduler(); }
    public static PluginManager getPluginManager() { return server.pluginManager(); }
    public static ServicesManager getServicesManager() { return server.services(); }

    /** Disables the plugins; the console server then exits. */
    public static void shutdown() { server.stop(); }
}
