// Stand-in for Vault's Economy (stubs/), written from LimonCore's calls: not the real thing.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    void depositPlayer(OfflinePlayer player, double amount);
}
