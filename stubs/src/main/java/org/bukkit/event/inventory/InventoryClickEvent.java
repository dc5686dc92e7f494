// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

/** A click on a raw slot of the open window; a result of DENY is the same as cancelled. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final int rawSlot;
    private Result result = Result.ALLOW;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        super(view);
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }
    @Override public boolean isCancelled() { return result == Result.DENY; }
    @Override public void setCancelled(boolean cancel) { result = cancel ? Result.DENY : Result.ALLOW; }
}
