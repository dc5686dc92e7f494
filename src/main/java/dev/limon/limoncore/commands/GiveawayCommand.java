package dev.limon.limoncore.commands;

import dev.limon.limoncore.ConfigManager;
import dev.limon.limoncore.LimonCore;
import dev.limon.limoncore.LimonUtils;
import dev.limon.limoncore.gui.GiveawayGUI;
import dev.limon.limoncore.managers.GiveawayManager;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * /giveaway komutu: menü, join, end, start ve item.
 */
public class GiveawayCommand implements CommandExecutor {

    private final GiveawayManager giveawayManager;

    public GiveawayCommand(GiveawayManager giveawayManager) {
        this.giveawayManager = giveawayManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                              @NotNull String label, @NotNull String[] args) {
        ConfigManager cfg = LimonCore.getInstance().getConfigManager();
        String sub = args.length > 0 ? args[0].toLowerCase() : "";

        // ── /giveaway join — herkese açık ──
        if (sub.equals("join")) {
            if (!(sender instanceof Player player)) { playersOnly(sender); return true; }
            String key = switch (giveawayManager.join(player)) {
                case SUCCESS        -> "joined";
                case ALREADY_JOINED -> "already-joined";
                case NOT_ACTIVE     -> "not-active";
                case MAX_REACHED    -> "max-reached";
            };
            player.sendMessage(LimonUtils.color(cfg.getGiveawayMsg(key)));
            return true;
        }

        if (!sender.hasPermission("limoncore.giveaway")) {
            sender.sendMessage(LimonUtils.color("&cYetkin yok."));
            return true;
        }

        switch (sub) {
            // ── /giveaway — kurulum menüsü ──
            case "" -> {
                if (sender instanceof Player player) GiveawayGUI.openTypeMenu(player);
                else playersOnly(sender);
            }

            // ── /giveaway end ──
            case "end" -> {
                if (!giveawayManager.forceFinish()) {
                    sender.sendMessage(LimonUtils.color(cfg.getGiveawayMsg("not-active")));
                }
            }

            // ── /giveaway start <saniye> <ödül...> ──
            case "start" -> {
                int seconds = args.length >= 3 ? positive(args[1]) : -1;
                if (seconds <= 0) { usage(sender, "/giveaway start <saniye> <ödül>"); return true; }
                String reward = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                if (!giveawayManager.startAnnounce(reward, seconds)) {
                    sender.sendMessage(LimonUtils.color(cfg.getGiveawayMsg("already-active")));
                }
            }

            // ── /giveaway item <MATERIAL> <adet> <saniye> ──
            case "item" -> {
                Material material = args.length >= 4 ? Material.matchMaterial(args[1]) : null;
                int amount  = args.length >= 4 ? positive(args[2]) : -1;
                int seconds = args.length >= 4 ? positive(args[3]) : -1;
                if (material == null || material.isAir() || amount <= 0 || seconds <= 0) {
                    usage(sender, "/giveaway item <MATERIAL> <adet> <saniye>");
                    return true;
                }
                if (!giveawayManager.startItem(material, amount, seconds)) {
                    sender.sendMessage(LimonUtils.color(cfg.getGiveawayMsg("already-active")));
                }
            }

            default -> usage(sender, "/giveaway [join | end | start <saniye> <ödül> | item <MATERIAL> <adet> <saniye>]");
        }
        return true;
    }

    // ════════════════════════════════════════════════════════
    //  YARDIMCI
    // ════════════════════════════════════════════════════════

    /** Returns the number, or -1 when it is not a whole number above zero. */
    private int positive(String s) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void usage(CommandSender s, String u) {
        s.sendMessage(LimonUtils.color("&cKullanım: " + u));
    }

    private void playersOnly(CommandSender s) {
        s.sendMessage(LimonUtils.color("&cBu komutu sadece oyuncular kullanabilir."));
    }
}
