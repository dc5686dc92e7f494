package dev.limon.limoncore.commands;

import dev.limon.limoncore.ConfigManager;
import dev.limon.limoncore.LimonCore;
import dev.limon.limoncore.LimonUtils;
import dev.limon.limoncore.managers.AdminChatManager;
import dev.limon.limoncore.managers.ChatManager;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /chat lock|unlock|clear ve /adminchat komutları.
 */
public class ChatCommand implements CommandExecutor {

    private static final String TITLE = "Sohbet";

    private final ChatManager      chatManager;
    private final AdminChatManager adminChatManager;

    public ChatCommand(ChatManager chatManager, AdminChatManager adminChatManager) {
        this.chatManager      = chatManager;
        this.adminChatManager = adminChatManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                              @NotNull String label, @NotNull String[] args) {
        ConfigManager cfg = LimonCore.getInstance().getConfigManager();

        // ── /adminchat — yetkili sohbet modunu aç/kapat ──
        if (command.getName().equalsIgnoreCase("adminchat")) {
            if (!sender.hasPermission("admin.chat")) { noPerms(sender); return true; }
            if (!(sender instanceof Player player)) {
                sender.sendMessage(LimonUtils.color("&cBu komutu sadece oyuncular kullanabilir."));
                return true;
            }
            // Like the chat-locked line, the toggle lines get the prefix here, not in the lang file.
            boolean on = adminChatManager.toggle(player);
            player.sendMessage(LimonUtils.color(cfg.getPrefix()
                    + (on ? cfg.getAdminChatToggleOn() : cfg.getAdminChatToggleOff())));
            return true;
        }

        // ── /chat lock|unlock|clear ──
        if (!sender.hasPermission("limoncore.chat")) { noPerms(sender); return true; }
        String sub = args.length > 0 ? args[0].toLowerCase() : "";

        switch (sub) {
            case "lock" -> {
                if (!chatManager.lock()) {
                    sender.sendMessage(LimonUtils.color(cfg.getPrefix() + "&cSohbet zaten kilitli."));
                    return true;
                }
                broadcast(cfg.getChatSeparator(TITLE), cfg.getChatLockLine1(), cfg.getChatLockLine2());
            }
            case "unlock" -> {
                if (!chatManager.unlock()) {
                    sender.sendMessage(LimonUtils.color(cfg.getPrefix() + "&cSohbet zaten açık."));
                    return true;
                }
                broadcast(cfg.getChatSeparator(TITLE), cfg.getChatUnlockLine1(), cfg.getChatUnlockLine2());
            }
            case "clear" -> {
                // Blank lines push the old messages out of every player's chat window.
                for (Player p : Bukkit.getOnlinePlayers()) {
                    for (int i = 0; i < 100; i++) p.sendMessage(Component.empty());
                }
                broadcast(cfg.getChatSeparator(TITLE), cfg.getChatClearLine1(), cfg.getChatClearLine2());
            }
            default -> sender.sendMessage(LimonUtils.color("&cKullanım: /chat <lock|unlock|clear>"));
        }
        return true;
    }

    // ════════════════════════════════════════════════════════
    //  YARDIMCI
    // ════════════════════════════════════════════════════════

    private void noPerms(CommandSender s) {
        s.sendMessage(LimonUtils.color("&cYetkin yok."));
    }

    /** Each line is coloured on its own, so codes do not carry over. */
    private void broadcast(String... lines) {
        for (String line : lines) Bukkit.broadcast(LimonUtils.color(line));
    }
}
