/*
 * Blocks banned players at login and cancels chat from muted players, reading punishment records
 * through the ModerationManager's database. At login, an active ban is either deleted because it
 * has expired, which lets the player in, or turned into a KICK_BANNED refusal that shows the staff
 * name, reason and remaining time. In chat, the manager's isMuted check decides whether to block,
 * and the mute record is used only for the remaining-time notice.
 */
package dev.limon.limoncore.listeners;

import dev.limon.limoncore.LimonUtils;
import dev.limon.limoncore.moderation.ModerationManager;
import dev.limon.limoncore.moderation.PunishRecord;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class ModerationListener implements Listener {

    private final ModerationManager mod;

    public ModerationListener(ModerationManager mod) {
        this.mod = mod;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onLogin(PlayerLoginEvent event) {
        PunishRecord ban = mod.getDb().getActiveBan(event.getPlayer().getUniqueId());
        if (ban == null) return;

        // An expired ban is deleted here at login and the login goes ahead, so an expired record
        // lingers in the database until that player next logs in.
        if (ban.isExpired()) {
            mod.getDb().removeBan(event.getPlayer().getUniqueId());
            return;
        }

        // Remaining time is the expiry timestamp minus the current time in milliseconds; permanent
        // bans skip the subtraction and get a fixed label instead.
        String durText = ban.isPermanent() ? "Kalıcı" : PunishRecord.formatMillis(ban.expiresAt() - System.currentTimeMillis());
        Component msg = LimonUtils.color(
                "\n&c&lBANLANDIN\n\n" +
                "&7Yetkili: &e" + ban.staffName() + "\n" +
                "&7Sebep: &e" + ban.reason() + "\n" +
                "&7Süre: &e" + durText + "\n"
        );

        event.disallow(PlayerLoginEvent.Result.KICK_BANNED, msg);
    }

    /**
     * LOW priority runs this before handlers at NORMAL or higher, and ignoreCancelled skips
     * messages another handler has already cancelled.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onChat(AsyncChatEvent event) {
        if (!mod.isMuted(event.getPlayer().getUniqueId())) return;

        PunishRecord mute = mod.getDb().getActiveMute(event.getPlayer().getUniqueId());
        event.setCancelled(true);

        // The record is fetched only for this text, so a null record still blocks the message and
        // falls back to the permanent label.
        String durText = mute == null || mute.isPermanent() ? "Kalıcı"
                : PunishRecord.formatMillis(mute.expiresAt() - System.currentTimeMillis());

        event.getPlayer().sendMessage(LimonUtils.color(
                "&e&lʟɪᴍᴏɴ ѕᴍᴘ &cSusmaya alındığın için mesaj yazamazsın!\n" +
                "&7Kalan süre: &e" + durText
        ));
    }
}
