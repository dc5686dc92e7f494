package dev.limon.limoncore.commands;

import dev.limon.limoncore.LimonUtils;
import dev.limon.limoncore.moderation.ModerationManager;
import dev.limon.limoncore.moderation.PunishRecord;
import dev.limon.limoncore.moderation.PunishTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * /ban /unban komutları.
 *
 * Şablon kullanım:
 *   /ban Oyuncu @Şablon
 *   /ban Oyuncu @Şablon 7d   (şablon + süre override)
 *   /ban Oyuncu 3d Hile      (manuel sebep)
 */
public class BanCommand implements CommandExecutor, TabCompleter {

    private final ModerationManager mod;
    /**
     * Tab suggestions only, lowercase like the input they are matched against.
     */
    private static final List<String> DURATIONS = List.of(
        "1h","6h","12h","1d","3d","7d","30d","kalici");

    public BanCommand(ModerationManager mod) {
        this.mod = mod;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                              @NotNull String label, @NotNull String[] args) {
        // Banning and unbanning share one permission.
        if (!sender.hasPermission("limoncore.ban")) {
            sender.sendMessage(LimonUtils.color("&cYetkin yok."));
            return true;
        }

        switch (command.getName().toLowerCase()) {

            // ── /ban <oyuncu> <süre> <sebep...>  veya  /ban <oyuncu> @şablon [süre] ──
            case "ban" -> {
                if (args.length < 2) {
                    usage(sender, "/ban <oyuncu> @Şablon [süre]  veya  /ban <oyuncu> <süre> <sebep>");
                    return true;
                }
                Player target = Bukkit.getPlayer(args[0]);
                if (target == null) {
                    sender.sendMessage(LimonUtils.color("&cOyuncu çevrimiçi değil."));
                    return true;
                }
                if (target.hasPermission("limoncore.ban.exempt")) {
                    sender.sendMessage(LimonUtils.color("&cBu oyuncuya ban atamazsın."));
                    return true;
                }

                String dur;
                String reason;
                if (args[1].startsWith("@")) {
                    // Şablon modu: args[2], if present, overrides the template's ban duration.
                    PunishTemplates.Template tmpl = PunishTemplates.resolve(args[1]);
                    if (tmpl == null) {
                        sender.sendMessage(LimonUtils.color("&cBilinmeyen şablon: &e" + args[1]));
                        return true;
                    }
                    reason = tmpl.reason();
                    dur = args.length >= 3 ? args[2] : tmpl.banDuration();
                } else {
                    // Manuel mod: /ban Oyuncu 3d Sebep...
                    if (args.length < 3) { usage(sender, "/ban <oyuncu> <süre> <sebep>"); return true; }
                    dur = args[1];
                    reason = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                }
                long expiresAt = PunishRecord.parseTime(dur);
                if (expiresAt == -2L) {
                    sender.sendMessage(LimonUtils.color("&cGeçersiz süre: &e" + dur));
                    return true;
                }
                String staffName = sender instanceof Player p ? p.getName() : "Konsol";
                mod.ban(target, staffName, reason, expiresAt);
            }

            // ── /unban <oyuncu> ──────────────────────────────────────────────────
            case "unban" -> {
                if (args.length < 1) { usage(sender, "/unban <oyuncu>"); return true; }
                // A banned player cannot be online, so the UUID comes from the offline lookup.
                UUID uid = Bukkit.getOfflinePlayer(args[0]).getUniqueId();
                boolean removed = sender instanceof Player p ? mod.unban(uid, p.getName()) : mod.unban(uid);
                if (!removed) {
                    sender.sendMessage(LimonUtils.color("&cBu oyuncu banlı değil."));
                } else {
                    sender.sendMessage(LimonUtils.color("&a" + args[0] + " banı kaldırıldı."));
                }
            }
        }
        return true;
    }

    // ════════════════════════════════════════════════════════
    //  TAB COMPLETE
    // ════════════════════════════════════════════════════════

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                       @NotNull String label, @NotNull String[] args) {
        String current = args.length > 0 ? args[args.length - 1].toLowerCase() : "";
        List<String> s = new ArrayList<>();
        // /unban gets nothing: banned players are never online to be suggested.
        if (!command.getName().equalsIgnoreCase("ban")) return s;

        if (args.length == 1) {
            Bukkit.getOnlinePlayers().stream()
                .map(Player::getName)
                .filter(n -> n.toLowerCase().startsWith(current))
                .forEach(s::add);
        } else if (args.length == 2) {
            PunishTemplates.keys().stream()
                .filter(k -> k.toLowerCase().startsWith(current))
                .forEach(s::add);
            DURATIONS.stream().filter(d -> d.startsWith(current)).forEach(s::add);
        } else if (args.length == 3 && args[1].startsWith("@")) {
            // Only a template takes a duration as third argument; in manual mode it starts the reason.
            DURATIONS.stream().filter(d -> d.startsWith(current)).forEach(s::add);
        }
        return s;
    }

    private void usage(CommandSender s, String u) {
        s.sendMessage(LimonUtils.color("&cKullanım: " + u));
    }
}
