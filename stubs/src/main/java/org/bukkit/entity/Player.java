// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** An online player of the console server; what reaches the player is printed as "[Name] ...". */
public class Player extends OfflinePlayer implements HumanEntity {
    private final boolean op;
    private final Set<String> permissions;
    private final boolean playedBefore;
    private final Location location;
    private final Inventory inventory = new Inventory(36, null);
    private InventoryView openView;
    private Sign openSign;

    public Player(UUID uuid, String name, boolean op, Set<String> permissions, boolean playedBefore, World world) {
        super(uuid, name);
        this.op = op;
        this.permissions = permissions;
        this.playedBefore = playedBefore;
        this.location = new Location(world, 0.5, 64, 0.5);
    }

    /** Given permissions, else the plugin.yml default of the permission (op when undeclared). */
    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission) || Bukkit.server().permissionDefault(permission, op);
    }

    @Override
    public void sendMessage(Component message) { Bukkit.server().print(getName(), message); }

    public void showTitle(Title title) {
        Bukkit.server().print(getName(), Component.text("(title) ").append(title.title())
                .append(Component.text(" | ")).append(title.subtitle()));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.server().print(getName(), "(sound) " + sound.name());
    }

    /** Prints the kick screen on one line, then the player leaves. */
    public void kick(Component message) {
        Bukkit.server().print(getName(), "(kicked) " + Bukkit.server().oneLine(message));
        Bukkit.server().quit(this);
    }

    public boolean hasPlayedBefore() { return playedBefore; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public Inventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return openView; }
    public Sign getOpenSign() { return openSign; }

    /** Closes the open window first, as a client does. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        openView = new InventoryView(top, this);
        Bukkit.server().print(getName(), Component.text("(opens) ").append(openView.title()));
        return openView;
    }

    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) return;
        Bukkit.server().callEvent(new InventoryCloseEvent(view));
        if (openView == view) openView = null;
    }

    public void openSign(Sign sign, Side side) {
        openSign = sign;
        StringBuilder text = new StringBuilder("(opens) sign:");
        for (int i = 0; i < 4; i++) text.append(i == 0 ? " " : " | ").append(Bukkit.server().oneLine(sign.getSide(side).line(i)));
        Bukkit.server().print(getName(), text.toString());
    }

    /** The sign was written or left. */
    public void signClosed() { openSign = null; }
}
