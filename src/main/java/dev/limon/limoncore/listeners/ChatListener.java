/*
 * Handles chat for two features, a server-wide chat lock and a per-player admin chat. The lock
 * handler runs first at LOWEST priority and cancels messages from players without sk.admin; the
 * admin handler at NORMAL skips cancelled messages, so a message blocked by the lock never reaches
 * admin chat. A player's admin chat state is cleared when they quit.
 */
package dev.limon.limoncore.listeners;

import dev.limon.limoncore.ConfigManager;
import dev.limon.limoncore.LimonCore;
import dev.limon.limoncore.LimonUtils;
import dev.limon.limoncore.managers.AdminChatManager;
import dev.limon.limoncore.managers.ChatManager;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatListener implements Listener {

    private static final PlainTextComponentSerializer PLAIN =
            PlainTextComponentSerializer.plainText();

    private final AdminChatManager adminChatManager;
    private final ChatManager chatManager;

    public ChatListener(AdminChatManager adminChatManager, ChatManager chatManager) {
        this.adminChatManager = adminChatManager;
        this.chatManager      = chatManager;
    }

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
    public void onChatLock(AsyncChatEvent event) {
        if (!chatManager.isLocked()) return;
        Player player = event.getPlayer();
        // sk.admin lets a player past the lock; it is a different permission from admin.chat,
        // which receives admin messages.
        if (player.hasPermission("sk.admin")) return;

        event.setCancelled(true);

        ConfigManager cfg = LimonCore.getInstance().getConfigManager();
        player.sendMessage(LimonUtils.color(cfg.getPrefix() + cfg.getChatLockedMessage()));
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onAdminChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        if (!adminChatManager.isActive(player)) return;

        event.setCancelled(true);

        ConfigManager cfg = LimonCore.getInstance().getConfigManager();
        String message    = PLAIN.serialize(event.message());

        // The message is replaced last, so placeholder text typed by the player, such as {prefix},
        // stays literal.
        String formatted = cfg.getAdminChatFormat()
                .replace("{prefix}",  cfg.getAdminChatPrefix())
                .replace("{player}",  player.getName())
                .replace("{message}", message);

        // Sending depends on isActive alone; the sender sees their own message only if they also
        // hold admin.chat.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.hasPermission("admin.chat")) {
                online.sendMessage(LimonUtils.color(formatted));
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        adminChatManager.remove(event.getPlayer());
    }
}
