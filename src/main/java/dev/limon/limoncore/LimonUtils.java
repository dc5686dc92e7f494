package dev.limon.limoncore;

import java.time.Duration;
import java.util.Collection;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Static helpers for coloured text, titles and sounds.
 */
public final class LimonUtils {

    private static final LegacyComponentSerializer LEGACY =
            LegacyComponentSerializer.legacyAmpersand();

    private LimonUtils() {}

    /** Turns & and § colour codes into a component. */
    public static Component color(String text) {
        // § codes are read as & codes, so both styles may be mixed in one string.
        return LEGACY.deserialize(text.replace('§', '&'));
    }

    /** Shows the title for the given seconds, with half a second of fade in and out. */
    public static void sendTitleAll(Collection<? extends Player> players, String title,
                                    String subtitle, int seconds) {
        Title t = Title.title(color(title), color(subtitle), Title.Times.times(
                Duration.ofMillis(500), Duration.ofSeconds(seconds), Duration.ofMillis(500)));
        for (Player p : players) p.showTitle(t);
    }

    /** Plays the sound to each player at their own location, at volume and pitch 1. */
    public static void playSoundAll(Collection<? extends Player> players, Sound sound) {
        for (Player p : players) p.playSound(p.getLocation(), sound, 1f, 1f);
    }
}
