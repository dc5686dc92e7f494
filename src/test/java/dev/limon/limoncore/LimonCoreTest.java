/*
 * Checks startup files, join and quit lines and sounds, plain chat, mutes with templates and their
 * survival across a restart, warnings, kicks and tab completion. Each test starts with an economy
 * and with Ali and Veli joined, so out already holds their join lines.
 */
package dev.limon.limoncore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Start, join/quit, chat and mute/warn/kick on the stand-in server. */
class LimonCoreTest extends ServerTest {

    @BeforeEach
    void startWithPlayers() throws Exception {
        start(true);
        run("join Ali", "join Veli");
    }

    @Test
    void startWritesFilesAndJoinQuitLinesFollowFirstJoin() throws Exception {
        // Starting the plugin writes its config and Turkish language file under plugins/LimonCore.
        assertTrue(Files.exists(dir.resolve("plugins/LimonCore/config.yml")));
        assertTrue(Files.exists(dir.resolve("plugins/LimonCore/lang/tr.yml")));
        // Unlike run, out holds everything since start, including the joins made before the test;
        // Veli's first join gets the welcome line.
        has(out, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Veli sunucuya ilk kez katıldı, hoş geldin!");
        has(out, "[Ali] [+] Veli");
        has(run("quit Veli"), "[Ali] [-] Veli");
        List<String> again = run("join Veli");
        has(again, "[Ali] [+] Veli");
        // The first-join welcome is shown only on a player's first join.
        hasNo(again, "ilk kez");
    }

    @Test
    void joinAndQuitSoundsFollowTheirFlags() throws Exception {
        hasNo(out, "(sound)");
        config("join-sound: false", "join-sound: true");
        config("quit-sound: false", "quit-sound: true");
        restart();
        has(run("join Ali"), "[Ali] (sound) BLOCK_NOTE_BLOCK_PLING");
        run("join Veli");
        List<String> quit = run("quit Veli");
        has(quit, "[Ali] (sound) BLOCK_NOTE_BLOCK_PLING");
        // The player who quits gets no quit sound.
        hasNo(quit, "[Veli] (sound)");
    }

    @Test
    void chatReachesEveryone() {
        List<String> said = run("say Ali merhaba");
        has(said, "[Ali] <Ali> merhaba");
        has(said, "[Veli] <Ali> merhaba");
    }

    @Test
    void muteBlocksChatWithTimeLeftUntilUnmute() {
        List<String> muted = run("mute Ali 5m küfür");
        has(muted, "[Veli]    Ceza: Susturma");
        has(muted, "[Veli]    Süre: 5 dakika");
        has(muted, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Susturuldun!");
        List<String> blocked = run("say Ali selam");
        // A remaining time a moment under 5 minutes still shows 5 dakika, since it is rounded up
        // to the second.
        has(blocked, "[Ali] Kalan süre: 5 dakika");
        hasNo(blocked, "<Ali> selam");
        has(run("unmute Ali"), "Konsol » Ali adlı oyuncunun susturması kaldırıldı.");
        has(run("say Ali selam"), "[Veli] <Ali> selam");
        has(run("unmute Ali"), "[Console] Bu oyuncu muteli değil.");
    }

    @Test
    void muteTakesReasonAndDurationFromTemplates() {
        List<String> tmpl = run("mute Ali @spam");
        // The @spam template fills both reason and duration, and a duration after it replaces the
        // template's one.
        has(tmpl, "Sebep: Spam / Flood");
        has(tmpl, "Süre: 10 dakika");
        has(run("mute Ali @spam 2h"), "Süre: 2 saat");
        has(run("mute Ali @yok"), "[Console] Bilinmeyen şablon: @yok");
        has(run("mute Ali @spam abc"), "[Console] Geçersiz süre: abc");
        // Without a template, the second argument must be a duration.
        has(run("mute Veli abc spam"), "[Console] Geçersiz süre.");
        has(run("say Veli selam"), "[Ali] <Veli> selam");
    }

    @Test
    void warnsListsEveryWarningWithItsStaff() {
        run("join Mod limoncore.warn");
        has(run("warn Ali spam"), "(1. uyarı)");
        has(run("do Mod warn Ali @reklam"), "(2. uyarı)");
        List<String> list = run("warns Ali");
        has(list, "[Console] --- Ali Uyarıları (2) ---");
        has(list, "[Console] 1. spam | Yetkili: Konsol");
        // Each warning lists its reason and staff: the template @reklam gives Reklam, and the
        // console shows as Konsol.
        has(list, "[Console] 2. Reklam | Yetkili: Mod");
    }

    @Test
    void kickUsesTemplateAndRefusesExemptTargetsAndStaffWithoutPermission() {
        run("join Mod limoncore.kick.exempt");
        // limoncore.kick.exempt on the target blocks even the console.
        has(run("kick Mod flood"), "[Console] Bu oyuncuya kick atamazsın.");
        has(run("do Veli kick Ali flood"), "[Veli] Yetkin yok.");
        List<String> kicked = run("kick Ali @reklam");
        has(kicked, "[Ali] (kicked) Sunucudan Atıldın / Sebep » Reklam");
        // A kick prints the quit line to the other players.
        has(kicked, "[Veli] [-] Ali");
    }

    @Test
    void tabOffersPlayersThenTemplatesAndDurations() {
        has(run("tab console mute A"), "[Console] (tab) Ali");
        // After the player name, templates are offered before durations.
        has(run("tab console mute Ali "), "(tab) @kufur, @reklam, @hile, @spam, 5m, 10m");
        has(run("tab console mute Ali @spam 1"), "(tab) 10m, 1h, 12h, 1d");
    }

    @Test
    void muteSurvivesARestart() throws Exception {
        run("mute Ali 5m küfür");
        // The mute is stored across a restart, and Ali must join again.
        restart();
        run("join Ali");
        has(run("say Ali selam"), "Susmaya alındığın için mesaj yazamazsın!");
    }
}
