package dev.limon.limoncore;

import static dev.limon.limoncore.TestServer.has;
import static dev.limon.limoncore.TestServer.hasNo;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ban, /unban and the login refusal on the stand-in server. */
class BanTest {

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
    void banAnnouncesKicksAndRefusesTheLogin() {
        List<String> banned = s.run("ban Ali 1d hile");
        has(banned, "[Veli]    Ceza: Yasaklama");
        has(banned, "[Veli]    Süre: 1 gün");
        has(banned, "[Ali] (kicked) Sunucudan Yasaklandın / Sebep » hile / Süre » 1 gün");
        has(s.run("join Ali"), "[Ali] (kicked) BANLANDIN / Yetkili: Konsol / Sebep: hile / Süre: ");
        hasNo(s.out, "[Veli] [+] Ali");
    }

    @Test
    void banTakesTemplatesAndRefusesBadInput() {
        s.run("join Mod limoncore.ban.exempt");
        has(s.run("ban Mod 1d hile"), "[Console] Bu oyuncuya ban atamazsın.");
        has(s.run("ban Veli @yok"), "[Console] Bilinmeyen şablon: @yok");
        has(s.run("ban Veli 5x hile"), "[Console] Geçersiz süre: 5x");
        has(s.run("do Ali ban Veli 1d hile"), "[Ali] Yetkin yok.");
        List<String> tmpl = s.run("ban Veli @hile");
        has(tmpl, "Sebep: Hile Kullanımı");
        has(tmpl, "Süre: 30 gün");
        s.run("unban Veli", "join Veli");
        has(s.run("ban Veli @hile 2h"), "Süre: 2 saat");
    }

    @Test
    void unbanNamesConsoleOrStaff() {
        s.run("ban Ali 1d hile", "ban Veli 1d hile", "join Mod limoncore.ban");
        has(s.run("unban Ali"), "[Mod] Konsol » Ali adlı oyuncunun yasağı kaldırıldı.");
        has(s.run("do Mod unban Veli"), "[Mod] Mod » Veli adlı oyuncunun yasağı kaldırıldı.");
        has(s.run("unban Nobody"), "[Console] Bu oyuncu banlı değil.");
        has(s.run("join Ali"), "[Mod] [+] Ali");
    }

    @Test
    void anExpiredBanIsRemovedAtLogin() throws Exception {
        s.run("ban Ali 1s hile");
        Thread.sleep(1100);
        has(s.run("join Ali"), "[Veli] [+] Ali");
        has(s.run("unban Ali"), "[Console] Bu oyuncu banlı değil.");
    }

    @Test
    void muteWithAnUnknownUnitIsRefusedAndStoresNothing() {
        has(s.run("mute Ali 5x spam"), "[Console] Geçersiz süre.");
        has(s.run("say Ali selam"), "[Veli] <Ali> selam");
    }

    @Test
    void banSurvivesARestart() throws Exception {
        s.run("ban Ali kalici hile");
        s.restart();
        has(s.run("join Ali"), "[Ali] (kicked) BANLANDIN / Yetkili: Konsol / Sebep: hile / Süre: Kalıcı");
    }
}
