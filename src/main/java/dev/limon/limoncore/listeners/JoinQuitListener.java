/*
 * Replaces the default join and quit messages with broadcasts built from config formats, plus
 * optional sounds. The config manager is fetched afresh on each event.
 */
package dev.limon.limoncore.listeners;

import dev.limon.limoncore.ConfigManager;
import dev.limon.limoncore.LimonCore;
import dev.limon.limoncore.LimonUtils;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinQuitListener implements Listener {

    @EventHandler(priority = EventPriority.NORMAL)
    public void onJoin(PlayerJoinEvent event) {
        ConfigManager cfg = LimonCore.getInstance().getConfigManager();
        String        name = event.getPlayer().getName();

        // Null removes the default join message, so only the configured broadcasts appear.
        event.setJoinMessage(null);

        // A first-time player with this option on causes two broadcasts: the first-join one, then
        // the regular join one.
        if (cfg.isFirstJoinMsg() && !event.getPlayer().hasPlayedBefore()) {
            Bukkit.broadcast(LimonUtils.color(cfg.getFirstJoinFormat(name)));
        }
        Bukkit.broadcast(LimonUtils.color(cfg.getJoinFormat(name)));

        // The join sound plays only for the joining player, at their position, with volume and
        // pitch 1.
        if (cfg.isJoinSound()) {
            event.getPlayer().playSound(
                    event.getPlayer().getLocation(),
                    cfg.getJoinSound(),
                    1f, 1f
            );
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onQuit(PlayerQuitEvent event) {
        ConfigManager cfg = LimonCore.getInstance().getConfigManager();
        // Null removes the default quit message.
        event.setQuitMessage(null);
        Bukkit.broadcast(LimonUtils.color(cfg.getQuitFormat(event.getPlayer().getName())));

        if (cfg.isQuitSound()) {
            // Heard by the players still online; the leaving player is left out.
            LimonUtils.playSoundAll(Bukkit.getOnlinePlayers().stream()
                    .filter(p -> !p.getUniqueId().equals(event.getPlayer().getUniqueId()))
                    .toList(), cfg.getQuitSound());
        }
    }
}
