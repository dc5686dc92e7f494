/*
 * Handles the mute, unmute, warn, warns and kick commands in one executor, choosing the branch by
 * the registered command name. Each branch checks permission and argument count, then resolves the
 * target player. Where a reason is needed, it comes from an "@"-prefixed template or from the
 * remaining arguments joined together. The actual punishment, and any storage, is delegated to
 * ModerationManager. Tab completion suggests online player names, template keys and duration
 * tokens at the matching argument positions.
 */
package dev.limon.limoncore.commands;

import dev.limon.limoncore.LimonUtils;
import dev.limon.limoncore.moderation.ModerationManager;
import dev.limon.limoncore.moderation.PunishRecord;
import dev.limon.limoncore.moderation.PunishTemplates;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * /mute /unmute /warn /warns /kick komutları.
 *
 * Şablon kullanım:
 *   /mute Oyuncu @Şablon
 *   /mute Oyuncu @Şablon 2h   (şablon + süre override)
 *   /mute Oyuncu 3h Hakaret (manuel sebep)
 */
public class MuteWarnKickCommand implements CommandExecutor, TabCompleter {

    /**
     * Receives every punishment call, and exposes the database that the warns listing reads.
     */
    private final ModerationManager mod;
    /**
     * Used only for tab suggestions; the real parsing of a duration is done by
     * PunishRecord.parseTime.
     */
    private static final List<String> DURATIONS = List.of(
        "5m","10m","30m","1h","3h","6h","12h","1d","3d","7d","30d","kalici");

    public MuteWarnKickCommand(ModerationManager mod) {
        this.mod = mod;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                              @NotNull String label, @NotNull String[] args) {
        // Uses the registered command name rather than the typed label, so aliases reach the same
        // branch.
        String cmd = command.getName().toLowerCase();
        // Anything that is not a player is recorded as "Konsol".
        String staffName = sender instanceof Player p ? p.getName() : "Konsol";

        switch (cmd) {

            // ── /mute <oyuncu> <süre> <sebep...>  veya  /mute <oyuncu> @şablon [süre] ──
            case "mute" -> {
                if (!sender.hasPermission("limoncore.mute")) { noPerms(sender); return true; }
                // Both modes need at least the target and either a template or a duration.
                if (args.length < 2) {
                    usage(sender, "/mute <oyuncu> @Şablon [süre]  veya  /mute <oyuncu> <süre> <sebep>");
                    return true;
                }
                // Mute needs the target online; online() has already told the sender when the
                // player is not.
                Player target = online(sender, args[0]);
                if (target == null) return true;
                // Exempt players are refused before any template or duration is parsed.
                if (target.hasPermission("limoncore.mute.exempt")) {
                    sender.sendMessage(LimonUtils.color("&cBu oyuncuya mute atamazsın."));
                    return true;
                }

                long expiresAt;
                String reason;

                // A leading "@" selects template mode; anything else is parsed as a duration.
                if (args[1].startsWith("@")) {
                    // Şablon modu: /mute Oyuncu @Şablon [2h]
                    PunishTemplates.Template tmpl = PunishTemplates.resolve(args[1]);
                    // Unlike warn and kick, mute aborts on an unknown template, because it needs
                    // the template's duration.
                    if (tmpl == null) {
                        sender.sendMessage(LimonUtils.color("&cBilinmeyen şablon: &e" + args[1]));
                        return true;
                    }
                    reason = tmpl.reason();
                    // A third argument overrides the template's duration, and further arguments
                    // are ignored. For example, "/mute Ali @Spam 2h" parses "2h".
                    String dur = args.length >= 3 ? args[2] : tmpl.muteDuration();
                    expiresAt = PunishRecord.parseTime(dur);
                    // -2 is the value treated as an invalid duration; every other result is passed
                    // on as the expiry.
                    if (expiresAt == -2L) {
                        sender.sendMessage(LimonUtils.color("&cGeçersiz süre: &e" + dur));
                        return true;
                    }
                } else {
                    // Manuel mod: /mute Oyuncu 5m Sebep...
                    if (args.length < 3) { usage(sender, "/mute <oyuncu> <süre> <sebep>"); return true; }
                    expiresAt = PunishRecord.parseTime(args[1]);
                    if (expiresAt == -2L) {
                        sender.sendMessage(LimonUtils.color("&cGeçersiz süre."));
                        return true;
                    }
                    // The reason is everything from the third argument on.
                    reason = joinFrom(args, 2);
                }
                mod.mute(target, staffName, reason, expiresAt);
            }

            // ── /unmute <oyuncu> ─────────────────────────────────────────────────
            case "unmute" -> {
                if (!sender.hasPermission("limoncore.mute")) { noPerms(sender); return true; }
                if (args.length < 1) { usage(sender, "/unmute <oyuncu>"); return true; }
                // Oyuncu çevrimdışı olabilir — UUID bul
                Player t = Bukkit.getPlayer(args[0]);
                // When nobody online has that name, the UUID comes from getOfflinePlayer, so
                // offline players can still be unmuted.
                UUID uid = t != null ? t.getUniqueId()
                    : Bukkit.getOfflinePlayer(args[0]).getUniqueId();
                // A false result is reported to the sender as "not muted".
                if (!mod.unmute(uid, staffName)) {
                    sender.sendMessage(LimonUtils.color("&cBu oyuncu muteli değil."));
                } else {
                    sender.sendMessage(LimonUtils.color("&a" + args[0] + " muteden çıkarıldı."));
                }
            }

            // ── /warn <oyuncu> @şablon  veya  /warn <oyuncu> <sebep...> ──────────
            case "warn" -> {
                if (!sender.hasPermission("limoncore.warn")) { noPerms(sender); return true; }
                if (args.length < 2) {
                    usage(sender, "/warn <oyuncu> @Şablon  veya  /warn <oyuncu> <sebep>");
                    return true;
                }
                Player target = online(sender, args[0]);
                if (target == null) return true;
                String reason;
                if (args[1].startsWith("@")) {
                    PunishTemplates.Template tmpl = PunishTemplates.resolve(args[1]);
                    // An unknown template does not abort. The whole text from the second argument
                    // becomes the reason, so "/warn Ali @foo bar" stores "@foo bar".
                    reason = tmpl != null ? tmpl.reason() : joinFrom(args, 1);
                } else {
                    reason = joinFrom(args, 1);
                }
                mod.warn(target, staffName, reason);
            }

            // ── /warns <oyuncu> — uyarıları listele ─────────────────────────────
            case "warns" -> {
                if (!sender.hasPermission("limoncore.warn")) { noPerms(sender); return true; }
                if (args.length < 1) { usage(sender, "/warns <oyuncu>"); return true; }
                Player t = Bukkit.getPlayer(args[0]);
                // Resolves the UUID the same way as unmute, so the warnings of offline players can
                // be listed.
                UUID uid = t != null ? t.getUniqueId()
                    : Bukkit.getOfflinePlayer(args[0]).getUniqueId();
                List<PunishRecord> warns = mod.getDb().getWarns(uid);
                // The header shows the count before the list, including a zero count.
                sender.sendMessage(LimonUtils.color("&e&l--- " + args[0] + " Uyarıları (" + warns.size() + ") ---"));
                if (warns.isEmpty()) {
                    sender.sendMessage(LimonUtils.color("&7Hiç uyarı yok."));
                } else {
                    // Numbered from 1 for display.
                    for (int i = 0; i < warns.size(); i++) {
                        PunishRecord w = warns.get(i);
                        sender.sendMessage(LimonUtils.color(
                            "&7" + (i + 1) + ". &e" + w.reason() + " &8| &7Yetkili: &e" + w.staffName()));
                    }
                }
            }

            // ── /kick <oyuncu> @şablon  veya  /kick <oyuncu> <sebep...> ──────────
            case "kick" -> {
                if (!sender.hasPermission("limoncore.kick")) { noPerms(sender); return true; }
                if (args.length < 2) {
                    usage(sender, "/kick <oyuncu> @Şablon  veya  /kick <oyuncu> <sebep>");
                    return true;
                }
                Player target = online(sender, args[0]);
                if (target == null) return true;
                // Kick has its own exempt permission, separate from the mute exemption.
                if (target.hasPermission("limoncore.kick.exempt")) {
                    sender.sendMessage(LimonUtils.color("&cBu oyuncuya kick atamazsın."));
                    return true;
                }
                String reason;
                if (args[1].startsWith("@")) {
                    PunishTemplates.Template tmpl = PunishTemplates.resolve(args[1]);
                    // Same fallback as warn: an unknown template name becomes part of the reason
                    // text.
                    reason = tmpl != null ? tmpl.reason() : joinFrom(args, 1);
                } else {
                    reason = joinFrom(args, 1);
                }
                mod.kick(target, staffName, reason);
            }
        }
        // Returns true on every path, including refusals, so Bukkit never prints the command's
        // usage text.
        return true;
    }

    // ════════════════════════════════════════════════════════
    //  TAB COMPLETE
    // ════════════════════════════════════════════════════════

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                       @NotNull String label, @NotNull String[] args) {
        String cmd = command.getName().toLowerCase();
        // Only the argument being typed is matched, lowercased; it is empty when no arguments
        // exist.
        String current = args.length > 0 ? args[args.length - 1].toLowerCase() : "";
        List<String> s = new ArrayList<>();

        switch (cmd) {
            case "mute" -> {
                if (args.length == 1) {
                    // The first argument of every command here is a player name.
                    s.addAll(players(current));
                } else if (args.length == 2) {
                    // Şablon önerileri
                    PunishTemplates.keys().stream()
                        .filter(k -> k.toLowerCase().startsWith(current))
                        .forEach(s::add);
                    // Position two offers both templates and durations, because either mode may
                    // follow the player name. DURATIONS is already lowercase, so no conversion is
                    // needed.
                    DURATIONS.stream().filter(d -> d.startsWith(current)).forEach(s::add);
                } else if (args.length == 3 && args[1].startsWith("@")) {
                    // A third-position duration is suggested only in template mode, where it
                    // overrides the template.
                    DURATIONS.stream().filter(d -> d.startsWith(current)).forEach(s::add);
                }
            }
            case "unmute" -> {
                if (args.length == 1) s.addAll(players(current));
            }
            case "warn" -> {
                if (args.length == 1) s.addAll(players(current));
                else if (args.length == 2) {
                    // Only template keys are suggested here. A free-form reason has nothing to
                    // complete.
                    PunishTemplates.keys().stream()
                        .filter(k -> k.toLowerCase().startsWith(current))
                        .forEach(s::add);
                }
            }
            case "warns" -> { if (args.length == 1) s.addAll(players(current)); }
            case "kick" -> {
                if (args.length == 1) s.addAll(players(current));
                else if (args.length == 2) {
                    PunishTemplates.keys().stream()
                        .filter(k -> k.toLowerCase().startsWith(current))
                        .forEach(s::add);
                }
            }
        }
        // An empty list rather than null is returned, so Bukkit shows no default player-name
        // suggestions where this method offers none.
        return s;
    }

    // ════════════════════════════════════════════════════════
    //  YARDIMCI
    // ════════════════════════════════════════════════════════

    private void noPerms(CommandSender s) {
        s.sendMessage(LimonUtils.color("&cYetkin yok."));
    }

    private void usage(CommandSender s, String u) {
        s.sendMessage(LimonUtils.color("&cKullanım: " + u));
    }

    private Player online(CommandSender sender, String name) {
        Player p = Bukkit.getPlayer(name);
        // Returns null after sending the message, so callers only need to return.
        if (p == null) sender.sendMessage(LimonUtils.color("&cOyuncu çevrimiçi değil."));
        return p;
    }

    private List<String> players(String cur) {
        // Matching ignores case, because cur is already lowercased and each name is lowercased
        // before comparison.
        return Bukkit.getOnlinePlayers().stream()
            .map(Player::getName)
            .filter(n -> n.toLowerCase().startsWith(cur))
            .collect(Collectors.toList());
    }

    /**
     * Joins the arguments from index from with single spaces. For args ["Ali","5m","spam","link"]
     * and from 2 it gives "spam link", and when from is past the end it gives "".
     */
    private String joinFrom(String[] args, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < args.length; i++) {
            if (i > from) sb.append(" ");
            sb.append(args[i]);
        }
        return sb.toString();
    }
}
