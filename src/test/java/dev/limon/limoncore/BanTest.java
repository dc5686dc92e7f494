package dev.limon.limoncore;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /ban, /unban and the login refusal on the stand-in server. */
class BanTest extends ServerTest {

    @BeforeEach
    void startWithPlayers() throws Exception {
        start(true);
        run("join Ali", "join Veli");
    }

    @Test
    void banAnnouncesKicksAndRefusesTheLogin() {
        List<String> banned = run("ban Ali 1d hile");
        has(banned, "[Veli]    Ceza: Yasaklama");
        has(banned, "[Veli]    Süre: 1 gün");
        has(banned, "[Ali] (kicked) Sunucudan Yasaklandın / Sebep » hile / Süre » 1 gün");
        has(run("join Ali"), "[Ali] (kicked) BANLANDIN / Yetkili: Konsol / Sebep: hile / Süre: ");
        hasNo(out, "[Veli] [+] Ali");
    }

    @Test
    void banTakesTemplatesAndRefusesBadInput() {
        run("join Mod limoncore.ban.exempt");
        has(run("ban Mod 1d hile"), "[Console] Bu oyuncuya ban atamazsın.");
        has(run("ban Veli @yok"), "[Console] Bilinmeyen şablon: @yok");
        has(run("ban Veli 5x hile"), "[Console] Geçersiz süre: 5x");
        has(run("do Ali ban Veli 1d hile"), "[Ali] Yetkin yok.");
        List<String> tmpl = run("ban Veli @hile");
        has(tmpl, "Sebep: Hile Kullanımı");
        has(tmpl, "Süre: 30 gün");
        run("unban Veli", "join Veli");
        has(run("ban Veli @hile 2h"), "Süre: 2 saat");
    }

    @Test
    void unbanNamesConsoleOrStaff() {
        run("ban Ali 1d hile", "ban Veli 1d hile", "join Mod limoncore.ban");
        has(run("unban Ali"), "[Mod] Konsol » Ali adlı oyuncunun yasağı kaldırıldı.");
        has(run("do Mod unban Veli"), "[Mod] Mod » Veli adlı oyuncunun yasağı kaldırıldı.");
        has(run("unban Nobody"), "[Console] Bu oyuncu banlı değil.");
        has(run("join Ali"), "[Mod] [+] Ali");
    }

    @Test
    void anExpiredBanIsRemovedAtLogin() throws Exception {
        run("ban Ali 1s hile");
        Thread.sleep(1100);
        has(run("join Ali"), "[Veli] [+] Ali");
        has(run("unban Ali"), "[Console] Bu oyuncu banlı değil.");
    }

    @Test
    void muteWithAnUnknownUnitIsRefusedAndStoresNothing() {
        has(run("mute Ali 5x spam"), "[Console] Geçersiz süre.");
        has(run("say Ali selam"), "[Veli] <Ali> selam");
    }

    @Test
    void banSurvivesARestart() throws Exception {
        run("ban Ali kalici hile");
        restart();
        has(run("join Ali"), "[Ali] (kicked) BANLANDIN / Yetkili: Konsol / Sebep: hile / Süre: Kalıcı");
    }
}
