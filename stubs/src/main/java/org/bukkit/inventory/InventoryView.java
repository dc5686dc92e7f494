// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

/** An open window: its inventory on top, the player's own below it. */
public class InventoryView {
    private final Inventory top;
    private final Player player;

    public InventoryView(Inventory top, Player player) {
        this.top = top; this.player = player;
    }

    public Component title() { return top.title() == null ? Component.text("Inventory") : top.title(); }
    public Inventory getTopInventory() { return top; }
    public Player getPlayer() { return player; }
}
