// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final ItemStack[] items;
    private final Component title;

    public Inventory(int size, Component title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public Component title() { return title; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    /** Fills similar stacks first, then empty slots; what does not fit comes back by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int a = 0; a < add.length; a++) {
            int left = add[a].getAmount();
            for (int pass = 0; pass < 2 && left > 0; pass++) {
                for (int i = 0; i < items.length && left > 0; i++) {
                    ItemStack it = items[i];
                    if (pass == 0 ? !add[a].isSimilar(it) : it != null) continue;
                    if (it == null) { it = add[a].clone(); it.setAmount(0); items[i] = it; }
                    // Room per slot uses the stack's limit, which is 64 for every material in this
                    // stub, so tools stack here where Bukkit allows one per slot.
                    int moved = Math.min(left, it.getMaxStackSize() - it.getAmount());
                    it.setAmount(it.getAmount() + moved);
                    left -= moved;
                }
            }
            if (left > 0) {
                ItemStack rest = add[a].clone();
                rest.setAmount(left);
                leftover.put(a, rest);
            }
        }
        return leftover;
    }
}
