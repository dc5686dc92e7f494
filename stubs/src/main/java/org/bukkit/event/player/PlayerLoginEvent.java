// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    public enum Result { ALLOWED, KICK_FULL, KICK_BANNED, KICK_WHITELIST, KICK_OTHER }

    private Result result = Result.ALLOWED;
    private Component kickMessage = Component.empty();

    public PlayerLoginEvent(Player player) { super(player); }

    public Result getResult() { return result; }
    public Component kickMessage() { return kickMessage; }

    public void disallow(Result result, Component message) {
        this.result = result;
        this.kickMessage = message;
    }
}
