package dev.limon.limoncore;

import static dev.limon.limoncore.TestServer.has;
import static dev.limon.limoncore.TestServer.hasNo;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, join/quit, chat and mute/warn/kick on the stand-in server. */
class LimonCoreTest {

    @TempDir
    Path dir;
    TestServer s;

    @BeforeEach
    void start() throws Exception {
        s = new TestServer(dir, true);
        s.run("join Ali", "join Veli");
    }

    @AfterEach
    void stop() {
        s.server.stop();
    }

    @Test
    void startWritesFilesAndJoinQuitLinesFollowFirstJoin() throws Exception {
        assertTrue(Files.exists(dir.resolve("plugins/LimonCore/config.yml")));
        assertTrue(Files.exists(dir.resolve("plugins/LimonCore/lang/tr.yml")));
        has(s.out, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Veli sunucuya ilk kez katıldı, hoş geldin!");
        has(s.out, "[Ali] [+] Veli");
        has(s.run("quit Veli"), "[Ali] [-] Veli");
        List<String> again = s.run("join Veli");
        has(again, "[Ali] [+] Veli");
        hasNo(again, "ilk kez");
    }

    @Test
    void joinAndQuitSoundsFollowTheirFlags() throws Exception {
        hasNo(s.out, "(sound)");
        s.config("join-sound: false", "join-sound: true");
        s.config("quit-sound: false", "quit-sound: true");
        s.restart();
        has(s.run("join Ali"), "[Ali] (sound) BLOCK_NOTE_BLOCK_PLING");
        s.run("join Veli");
        List<String> quit = s.run("quit Veli");
        has(quit, "[Ali] (sound) BLOCK_NOTE_BLOCK_PLING");
        hasNo(quit, "[Veli] (sound)");
    }

    @Test
    void chatReachesEveryone() {
        List<String> said = s.run("say Ali merhaba");
        has(said, "[Ali] <Ali> merhaba");
        has(said, "[Veli] <Ali> merhaba");
    }

    @Test
    void muteBlocksChatWithTimeLeftUntilUnmute() {
        List<String> muted = s.run("mute Ali 5m küfür");
        has(muted, "[Veli]    Ceza: Susturma");
        has(muted, "[Veli]    Süre: 5 dakika");
        has(muted, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Susturuldun!");
        List<String> blocked = s.run("say Ali selam");
        has(blocked, "[Ali] Kalan süre: 5 dakika");
        hasNo(blocked, "<Ali> selam");
        has(s.run("unmute Ali"), "Konsol » Ali adlı oyuncunun susturması kaldırıldı.");
        has(s.run("say Ali selam"), "[Veli] <Ali> selam");
        has(s.run("unmute Ali"), "[Console] Bu oyuncu muteli değil.");
    }

    @Test
    void muteTakesReasonAndDurationFromTemplates() {
        List<String> tmpl = s.run("mute Ali @spam");
        has(tmpl, "Sebep: Spam / Flood");
        has(tmpl, "Süre: 10 dakika");
        has(s.run("mute Ali @spam 2h"), "Süre: 2 saat");
        has(s.run("mute Ali @yok"), "[Console] Bilinmeyen şablon: @yok");
        has(s.run("mute Ali @spam abc"), "[Console] Geçersiz süre: abc");
        has(s.run("mute Veli abc spam"), "[Console] Geçersiz süre.");
        has(s.run("say Veli selam"), "[Ali] <Veli> selam");
    }

    @Test
    void warnsListsEveryWarningWithItsStaff() {
        s.run("join Mod limoncore.warn");
        has(s.run("warn Ali spam"), "(1. uyarı)");
        has(s.run("do Mod warn Ali @reklam"), "(2. uyarı)");
        List<String> list = s.run("warns Ali");
        has(list, "[Console] --- Ali Uyarıları (2) ---");
        has(list, "[Console] 1. spam | Yetkili: Konsol");
        has(list, "[Console] 2. Reklam | Yetkili: Mod");
    }

    @Test
    void kickUsesTemplateAndRefusesExemptTargetsAndStaffWithoutPermission() {
        s.run("join Mod limoncore.kick.exempt");
        has(s.run("kick Mod flood"), "[Console] Bu oyuncuya kick atamazsın.");
        has(s.run("do Veli kick Ali flood"), "[Veli] Yetkin yok.");
        List<String> kicked = s.run("kick Ali @reklam");
        has(kicked, "[Ali] (kicked) Sunucudan Atıldın / Sebep » Reklam");
        has(kicked, "[Veli] [-] Ali");
    }

    @Test
    void tabOffersPlayersThenTemplatesAndDurations() {
        has(s.run("tab console mute A"), "[Console] (tab) Ali");
        has(s.run("tab console mute Ali "), "(tab) @kufur, @reklam, @hile, @spam, 5m, 10m");
        has(s.run("tab console mute Ali @spam 1"), "(tab) 10m, 1h, 12h, 1d");
    }

    @Test
    void muteSurvivesARestart() throws Exception {
        s.run("mute Ali 5m küfür");
        s.restart();
        s.run("join Ali");
        has(s.run("say Ali selam"), "Susmaya alındığın için mesaj yazamazsın!");
    }
}
