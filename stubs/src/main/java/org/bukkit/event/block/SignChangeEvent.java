// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.event.block;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** A player confirmed the text of a sign; when not cancelled, the text is written to it. */
public class SignChangeEvent extends Event implements Cancellable {
    private final Player player;
    private final List<Component> lines;
    private boolean cancelled;

    public SignChangeEvent(Player player, List<Component> lines) {
        this.player = player; this.lines = lines;
    }

    public Player getPlayer() { return player; }
    public Component line(int index) { return lines.get(index); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
