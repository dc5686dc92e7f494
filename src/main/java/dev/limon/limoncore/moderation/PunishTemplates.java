/*
 * Builds punishment templates from the "punishment-templates" section of the plugin config, one
 * per child section, with each key prefixed by "@". Both resolve and keys call load, so every
 * lookup rereads the current config and nothing is cached. A missing section yields an empty list.
 */
package dev.limon.limoncore.moderation;

import dev.limon.limoncore.LimonCore;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public final class PunishTemplates {

    private PunishTemplates() {
    }

    public record Template(
            String key,
            String reason,
            String banDuration,
            String muteDuration,
            boolean allowWarn,
            boolean allowKick) {
    }

    public static List<Template> load() {
        List<Template> list = new ArrayList<>();
        FileConfiguration cfg = LimonCore.getInstance().getConfig();
        ConfigurationSection section = cfg.getConfigurationSection("punishment-templates");
        if (section == null) return list;
        for (String key : section.getKeys(false)) {
            ConfigurationSection t = section.getConfigurationSection(key);
            // Entries whose value is not a section, such as a plain string, are skipped.
            if (t == null) continue;
            // Missing fields fall back to defaults: the reason becomes the bare key, the ban lasts
            // 1d, the mute lasts 30m, and both warn and kick are allowed.
            list.add(new Template(
                    "@" + key,
                    t.getString("reason", key),
                    t.getString("ban-duration", "1d"),
                    t.getString("mute-duration", "30m"),
                    t.getBoolean("warn", true),
                    t.getBoolean("kick", true)));
        }
        return list;
    }

    public static Template resolve(String key) {
        // Every loaded key starts with "@", so null or unprefixed input can never match and
        // returns null at once.
        if (key == null || !key.startsWith("@")) return null;
        for (Template t : load()) {
            // The match ignores case, so "@SPAM" finds a template configured as "spam".
            if (t.key().equalsIgnoreCase(key)) return t;
        }
        return null;
    }

    public static List<String> keys() {
        return load().stream().map(Template::key).toList();
    }
}
