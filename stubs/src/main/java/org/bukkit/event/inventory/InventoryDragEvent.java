// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

/** Not fired by the console server, which has no drags; here so that handlers can register. */
public class InventoryDragEvent extends InventoryEvent implements Cancellable {
    private boolean cancelled;

    public InventoryDragEvent(InventoryView view) { super(view); }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
