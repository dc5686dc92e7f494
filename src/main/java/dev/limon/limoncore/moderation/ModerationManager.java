/*
 * Applies bans, mutes, warnings and kicks to players, and lifts bans and mutes. Ban, mute and
 * warning records are stored through the shared DatabaseManager, and every action is announced to
 * the server. Each punishing method first writes to the database where it stores anything, then
 * broadcasts a colour-coded detail block via broadcastNotification, then acts on the target. Bans
 * and kicks disconnect the target, while mutes and warnings send a private message. The unban and
 * unmute methods look up the active record first and return false, without broadcasting, when none
 * exists.
 */
package dev.limon.limoncore.moderation;

import dev.limon.limoncore.LimonCore;
import dev.limon.limoncore.LimonUtils;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ModerationManager {

    private static final String PRE = "&e&lʟɪᴍᴏɴ ѕᴍᴘ &r";
    private static final String SEP = "&8&m                                        ";
    /**
     * Shared with callers through getDb; every record read or write in this class goes through it.
     */
    private final DatabaseManager db;
    private final LimonCore plugin;

    public ModerationManager(DatabaseManager db, LimonCore plugin) {
        this.db = db;
        this.plugin = plugin;
    }

    // ── Ban ───────────────────────────────────────────────────────────────────

    public void ban(Player target, String staffName, String reason, long expiresAt) {
        // The ban is stored before the announcement and the kick, so the record already exists by
        // the time the player is disconnected.
        db.addBan(target.getUniqueId(), target.getName(), staffName, reason, expiresAt);
        // An expiresAt of -1 means permanent. Otherwise the time left is measured from now and
        // rounded up, so a "1d" expiry read a few milliseconds later still shows as "1 gün".
        String durText = expiresAt == -1 ? "Kalıcı" : PunishRecord.formatMillis(expiresAt - System.currentTimeMillis());
        broadcastNotification(new String[]{
                "", "  " + "&cCeza Detayları:",
                "   " + "&7Yetkili: &c" + staffName,
                "   " + "&7Cezayı Alan Kişi: &c" + target.getName(),
                "   " + "&7Ceza: &cYasaklama",
                "   " + "&7Süre: &c" + durText,
                "   " + "&7Sebep: &c" + reason, ""
        });
        // The kick screen repeats the reason and the same rounded duration text shown in the
        // broadcast.
        target.kick(LimonUtils.color(
                "\n&c&lSunucudan Yasaklandın\n\n"
                        + "&7Sebep &8» &c" + reason + "\n"
                        + "&7Süre &8» &c" + durText + "\n"));
    }

    /**
     * Console variant. Unlike the staff overload, it takes the player name from Bukkit's
     * offline-player lookup rather than the stored record's playerName, and credits the removal to
     * "Konsol".
     */
    public boolean unban(UUID uuid) {
        PunishRecord ban = db.getActiveBan(uuid);
        // With no active ban, nothing is removed or announced and the caller gets false.
        if (ban == null) return false;
        db.removeBan(uuid);
        String name = Bukkit.getOfflinePlayer(uuid).getName();
        broadcastLine("&e&oKonsol &7» &c&o" + name + " &7adlı oyuncunun yasağı kaldırıldı.");
        return true;
    }

    public boolean unban(UUID uuid, String staffName) {
        PunishRecord ban = db.getActiveBan(uuid);
        if (ban == null) return false;
        db.removeBan(uuid);
        broadcastLine("&e&o" + staffName + " &7» &c&o" + ban.playerName() + " &7adlı oyuncunun yasağı kaldırıldı.");
        return true;
    }

    // ── Mute ──────────────────────────────────────────────────────────────────

    public void mute(Player target, String staffName, String reason, long expiresAt) {
        db.addMute(target.getUniqueId(), target.getName(), staffName, reason, expiresAt);
        // Same duration rule as ban: -1 shows "Kalıcı", otherwise the remaining time is rounded up
        // and shown in its largest whole unit.
        String durText = expiresAt == -1 ? "Kalıcı" : PunishRecord.formatMillis(expiresAt - System.currentTimeMillis());
        broadcastNotification(new String[]{
                "", "  " + "&cCeza Detayları:",
                "   " + "&7Yetkili: &c" + staffName,
                "   " + "&7Cezayı Alan Kişi: &c" + target.getName(),
                "   " + "&7Ceza: &cSusturma",
                "   " + "&7Süre: &c" + durText,
                "   " + "&7Sebep: &c" + reason, ""
        });
        // A muted player stays online, so they are told directly instead of being kicked.
        target.sendMessage(LimonUtils.color(
                "&e&lʟɪᴍᴏɴ ѕᴍᴘ &r&cSusturuldun!\n&7Sebep &8» &c" + reason + "\n&7Süre &8» &c" + durText));
    }

    public boolean unmute(UUID uuid) {
        // Delegates with "Konsol" as the staff name, so console and staff unmutes share one path,
        // unlike the two separate unban methods.
        return unmute(uuid, "Konsol");
    }

    public boolean unmute(UUID uuid, String staffName) {

        PunishRecord mute = db.getActiveMute(uuid);

        if (mute == null) return false;
        // The record's expiry is not checked here, so an expired mute that getActiveMute still
        // returns is removed and reported as true.
        db.removeMute(uuid);
        broadcastLine("&e&o" + staffName + " &7» &c&o" + mute.playerName() + " &7adlı oyuncunun susturması kaldırıldı.");
        return true;
    }

    public boolean isMuted(UUID uuid) {
        PunishRecord mute = db.getActiveMute(uuid);
        // A record past its expiresAt counts as not muted, and permanent records (-1) never
        // expire.
        return mute != null && !mute.isExpired();
    }

    // ── Warn ──────────────────────────────────────────────────────────────────

    public void warn(Player target, String staffName, String reason) {
        db.addWarn(target.getUniqueId(), target.getName(), staffName, reason);
        // Read only after addWarn, so the warning just stored is part of the number shown as "N.
        // uyarı".
        int count = db.getWarnCount(target.getUniqueId());
        broadcastNotification(new String[]{
                "", "  " + "&eUyarı Detayları:",
                "   " + "&7Yetkili: &e" + staffName,
                "   " + "&7Uyarılan Kişi: &e" + target.getName(),
                "   " + "&7Ceza: &eUyarı (&c" + count + ". uyarı&e)",
                "   " + "&7Sebep: &e" + reason, ""
        });
        target.sendMessage(LimonUtils.color(
                "&e&lʟɪᴍᴏɴ ѕᴍᴘ &r&eUyarıldın! &7(&c" + count + ". uyarı&7)\n&7Sebep &8» &e" + reason));
    }

    // ── Kick ──────────────────────────────────────────────────────────────────

    public void kick(Player target, String staffName, String reason) {
        // Kicks write nothing to the database; only the broadcast and the disconnect happen.
        broadcastNotification(new String[]{
                "", "  " + "&eAtma Detayları:",
                "   " + "&7Yetkili: &c" + staffName,
                "   " + "&7Atılan Kişi: &c" + target.getName(),
                "   " + "&7Sebep: &c" + reason, ""
        });
        target.kick(LimonUtils.color("\n&c&lSunucudan Atıldın\n\n&7Sebep &8» &c" + reason + "\n"));
    }

    // ── Yardımcılar ───────────────────────────────────────────────────────────

    private void broadcastNotification(String[] lines) {
        // Each array entry, including the empty strings at both ends, is a separate broadcast,
        // which frames the block with blank lines.
        for (String line : lines) {
            Bukkit.broadcast(LimonUtils.color(line));
        }
    }

    private void broadcastLine(String msg) {
        Bukkit.broadcast(LimonUtils.color(msg));
    }

    public DatabaseManager getDb() {
        return db;
    }
}
