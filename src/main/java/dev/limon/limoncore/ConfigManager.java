/*
 * Gives typed, defaulted access to the plugin's config.yml and to one language file chosen by its
 * "lang" key. The constructor runs reload, so both configurations are loaded before any getter
 * runs, and a later reload swaps both in place. Feature flags, sounds, durations and format
 * strings are read from config.yml. Player-facing texts go through msg, which looks up the
 * language file, fills {prefix} from config.yml and then lets callers replace their own
 * placeholders.
 */
package dev.limon.limoncore;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Tüm config.yml ve lang/*.yml erişimini merkezi olarak yönetir.
 * Yeniden yükleme desteği ve varsayılan değerli getter'lar içerir.
 */
public class ConfigManager {

    /**
     * Replaced on every reload; getters always read whichever configuration was loaded last.
     */
    private final LimonCore      plugin;
    private       FileConfiguration cfg;
    private       FileConfiguration lang;

    public ConfigManager(LimonCore plugin) {
        this.plugin = plugin;
        // Must run before any getter, because cfg and lang stay null until reload has assigned
        // them.
        reload();
    }

    // ═══════════════════════════════════════════════════════════
    //  RELOAD
    // ═══════════════════════════════════════════════════════════

    public void reload() {
        // saveDefaultConfig writes the bundled config.yml only when none exists on disk.
        // reloadConfig then re-reads the file, so manual edits are picked up by reload.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        cfg = plugin.getConfig();

        // Dil dosyasını yükle
        String langCode = cfg.getString("lang", "tr").toLowerCase();
        // The code is lowercased before it is used as a file name, so "lang: EN" resolves to
        // lang/en.yml.
        lang = loadLang(langCode);
    }

    /**
     * Resolution order: the file in the data folder, then a copy extracted from the jar, then
     * tr.yml read straight from the jar.
     */
    private FileConfiguration loadLang(String code) {
        File langFile = new File(plugin.getDataFolder(), "lang/" + code + ".yml");
        // lang/ klasörü yoksa oluştur ve kaynak dosyayı kopyala
        if (!langFile.exists()) {
            try {
                // Passing false never overwrites an existing file. Bukkit throws
                // IllegalArgumentException when the jar has no such resource; it is swallowed so
                // the existence check below decides what happens next.
                plugin.saveResource("lang/" + code + ".yml", false);
            } catch (IllegalArgumentException e) {
                // Jar içinde bu dil için kaynak yok
            }
        }
        // Hâlâ yoksa (kaydedilemedi) varsayılan Türkçe'yi yükle
        if (!langFile.exists()) {
            plugin.getLogger().warning("Dil dosyası bulunamadı: lang/" + code + ".yml — 'tr' kullanılıyor.");
            // This fallback is only read from the jar and is not written to the data folder, so it
            // is retried on every reload.
            return loadLangFromJar("lang/tr.yml");
        }
        return YamlConfiguration.loadConfiguration(langFile);
    }

    private FileConfiguration loadLangFromJar(String path) {
        InputStream is = plugin.getResource(path);
        // If even the bundled file is absent, the result is an empty configuration, and msg then
        // returns its missing-message text for every key.
        if (is == null) return new YamlConfiguration();
        // Read as UTF-8 explicitly so that Turkish characters in the bundled file decode the same
        // on every platform.
        return YamlConfiguration.loadConfiguration(
            new InputStreamReader(is, StandardCharsets.UTF_8));
    }

    // ═══════════════════════════════════════════════════════════
    //  FEATURE FLAGS
    // ═══════════════════════════════════════════════════════════

    /** Komutun ve ilgili işlevselliğin devrede olup olmadığını döner. */
    public boolean isCommandEnabled(String command) {
        // Missing entries count as enabled. For example, isCommandEnabled("mute") reads
        // commands.mute.enabled and returns true if that key is absent.
        return cfg.getBoolean("commands." + command + ".enabled", true);
    }

    public boolean isAnnounceTitle() { return cfg.getBoolean("features.announce-title", true); }
    public boolean isRestartTitle()  { return cfg.getBoolean("features.restart-title",  true); }
    public boolean isRestartSound()  { return cfg.getBoolean("features.restart-sound",  true); }
    public boolean isAnnounceSound() { return cfg.getBoolean("features.announce-sound", true); }
    public boolean isGiveawayTitle() { return cfg.getBoolean("features.giveaway-title", true); }
    public boolean isGiveawaySound() { return cfg.getBoolean("features.giveaway-sound", true); }
    /**
     * Unlike the other flags, join and quit sounds default to off when the key is missing.
     */
    public boolean isJoinSound()     { return cfg.getBoolean("features.join-sound",     false); }
    public boolean isQuitSound()     { return cfg.getBoolean("features.quit-sound",     false); }
    public boolean isFirstJoinMsg()  { return cfg.getBoolean("features.first-join-message", true); }

    // ═══════════════════════════════════════════════════════════
    //  SESLER — Sound enum döner
    // ═══════════════════════════════════════════════════════════

    /** config.yml sounds bölümünden Sound enum döner. Geçersizse varsayılan kullanır. */
    public Sound getSound(String key, Sound fallback) {
        // A missing key yields "", which valueOf rejects, so an absent entry also ends in the
        // fallback. Uppercasing lets lowercase constant names such as "entity_player_levelup"
        // match.
        String val = cfg.getString("sounds." + key, "");
        try {
            return Sound.valueOf(val.toUpperCase());
        } catch (IllegalArgumentException e) {
            // Also logs when the key is simply absent, because val is then empty.
            plugin.getLogger().log(Level.WARNING, "Geçersiz ses: " + val + " — varsayılan kullanılıyor.");
            return fallback;
        }
    }

    /**
     * Each shortcut reads sounds.<key> and supplies its own fallback when the value is missing or
     * invalid.
     */
    public Sound getAnnounceSound()        { return getSound("announce",        Sound.ENTITY_EXPERIENCE_ORB_PICKUP); }
    public Sound getRestartSound()         { return getSound("restart",         Sound.ENTITY_EXPERIENCE_ORB_PICKUP); }
    public Sound getGiveawayStartSound()   { return getSound("giveaway-start",  Sound.ENTITY_PLAYER_LEVELUP);         }
    public Sound getGiveawayEndSound()     { return getSound("giveaway-end",    Sound.UI_TOAST_CHALLENGE_COMPLETE);   }
    public Sound getJoinSound()            { return getSound("join",            Sound.ENTITY_EXPERIENCE_ORB_PICKUP); }
    public Sound getQuitSound()            { return getSound("quit",            Sound.ENTITY_EXPERIENCE_ORB_PICKUP); }

    // ═══════════════════════════════════════════════════════════
    //  MESAJLAR — lang/*.yml'den gelir
    // ═══════════════════════════════════════════════════════════

    /** Dil dosyasından mesaj döner; {prefix} yer tutucusunu config'deki prefiksle doldurur. */
    public String msg(String key) {
        // A missing key produces a visible red line that names the key, instead of null. {prefix}
        // is inserted as the raw config string, and its & codes are not translated here.
        String val = lang.getString(key, "§c[LimonCore] Eksik mesaj: " + key);
        return val.replace("{prefix}", getPrefix());
    }

    /** Placeholder ile mesaj döner. */
    public String msg(String key, String ph, String val) {
        // Runs after {prefix} substitution and replaces every literal occurrence of ph.
        return msg(key).replace(ph, val);
    }

    // ── Prefiks ───────────────────────────────────────────────
    public String getPrefix() {
        // Returned with & color codes untranslated; callers that display it must translate them.
        return cfg.getString("prefix", "&e&lʟɪᴍᴏɴ ѕᴍᴘ &r");
    }

    // ── Yetkili sohbet formatı — config'den ──────────────────
    public String getAdminChatPrefix() {
        return cfg.getString("admin-chat.prefix", "&7[&6Yetkili Sohbet&7]");
    }

    public String getAdminChatFormat() {
        return cfg.getString("admin-chat.format", "{prefix} &e{player}&8: &b{message}");
    }

    // ── Ayraç — config'den ───────────────────────────────────
    public String getChatSeparator(String title) {
        // Every {title} in the separator is replaced with the given text.
        return cfg.getString("chat.separator", "&e&l&m-------&0 {title} &e&l&m--------")
                  .replace("{title}", title);
    }

    // ── Süreler ───────────────────────────────────────────────
    public int getRestartTitleDuration()  { return cfg.getInt("restart.title-duration",  5); }
    public int getAnnounceTitleDuration() { return cfg.getInt("announce.title-duration", 5); }
    public int getGiveawayTitleDuration() { return cfg.getInt("giveaway.title-duration", 4); }
    /**
     * Defaults to 0 when the key is absent.
     */
    public int getGiveawayMaxParticipants(){ return cfg.getInt("giveaway.max-participants", 0); }
    /**
     * Bukkit returns an empty list when the key is missing, so callers get no options rather than
     * null.
     */
    public List<Integer> getGiveawayTimeOptions()  { return cfg.getIntegerList("giveaway.time-options"); }
    public List<Integer> getGiveawayReminderTimes(){ return cfg.getIntegerList("giveaway.reminder-times"); }

    // ── Lang'den gelen metinler ───────────────────────────────
    public String getAdminChatToggleOn()   { return msg("admin-chat.toggle-on");   }
    public String getAdminChatToggleOff()  { return msg("admin-chat.toggle-off");  }
    public String getChatLockedMessage()   { return msg("chat.locked-message");     }

    /**
     * Each broadcast is two separate language keys, so a file can change either line on its own.
     */
    public String getChatLockLine1()       { return msg("chat.lock-broadcast.line1");   }
    public String getChatLockLine2()       { return msg("chat.lock-broadcast.line2");   }
    public String getChatUnlockLine1()     { return msg("chat.unlock-broadcast.line1"); }
    public String getChatUnlockLine2()     { return msg("chat.unlock-broadcast.line2"); }
    public String getChatClearLine1()      { return msg("chat.clear-broadcast.line1");  }
    public String getChatClearLine2()      { return msg("chat.clear-broadcast.line2");  }

    public String getRestartBroadcast()    { return msg("restart.broadcast"); }
    public String getRestartTitle()        { return msg("restart.title"); }
    public String getRestartSubtitle()     { return msg("restart.subtitle"); }

    public String getAnnounceFormat(String message) {
        // {message} is filled after {prefix}, so a literal "{prefix}" inside the announced text
        // stays as typed.
        return msg("announce.format").replace("{message}", message);
    }
    public String getAnnounceTitle()       { return msg("announce.title"); }

    /**
     * The player name is inserted after prefix expansion, in the same way as in getAnnounceFormat.
     */
    public String getJoinFormat(String p)  { return msg("join-quit.join-format").replace("{player}", p); }
    public String getQuitFormat(String p)  { return msg("join-quit.quit-format").replace("{player}", p); }
    public String getFirstJoinFormat(String p) { return msg("join-quit.first-join-format").replace("{player}", p); }

    /**
     * The key is appended under giveaway.messages. For example, getGiveawayMsg("start") reads
     * giveaway.messages.start.
     */
    public String getGiveawayMsg(String key){ return msg("giveaway.messages." + key); }
    public String getGiveawaySeparator()   { return msg("giveaway.messages.separator"); }
    public String getGiveawayTitle()       { return msg("giveaway.title"); }
    public String getGiveawaySubtitle(String reward){ return msg("giveaway.subtitle").replace("{reward}", reward); }
    public String getGiveawayWinTitle()    { return msg("giveaway.win-title"); }
    public String getGiveawayWinSubtitle() { return msg("giveaway.win-subtitle"); }
}
