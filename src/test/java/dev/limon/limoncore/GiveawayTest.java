package dev.limon.limoncore;

import static dev.limon.limoncore.TestServer.has;
import static dev.limon.limoncore.TestServer.hasNo;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /giveaway and the setup menus on the stand-in server. */
class GiveawayTest {

    @TempDir
    Path dir;
    TestServer s;

    void start(boolean economy) throws Exception {
        s = new TestServer(dir, economy);
        s.run("join Ali op", "join Veli");
    }

    @AfterEach
    void stop() {
        s.server.stop();
    }

    /** Ali puts 10 diamonds into the reward chest and confirms; the time menu is then open. */
    List<String> itemsConfirmed() {
        return s.run("give Ali DIAMOND 10", "do Ali giveaway", "click Ali 11", "wait 0.2",
                "put Ali 0 DIAMOND 10", "click Ali 49", "wait 0.2");
    }

    @Test
    void itemGiveawayGivesTheChestToTheWinner() throws Exception {
        start(true);
        List<String> menus = itemsConfirmed();
        has(menus, "[Ali] (opens) Çekiliş - Tip Seçin");
        has(menus, "[Ali] (opens) Çekiliş - Ödülleri Koy");
        has(menus, "[Ali] (opens) Çekiliş - Süre Seç");
        List<String> times = s.run("inv Ali");
        for (String option : new String[]{"10=1x YELLOW_STAINED_GLASS_PANE \"30 Saniye\"", "12=1x GOLD_BLOCK \"1 Dakika\"",
                "14=1x ORANGE_STAINED_GLASS_PANE \"2 Dakika\"", "16=1x RED_STAINED_GLASS_PANE \"5 Dakika\""}) {
            has(times, option);
        }
        List<String> started = s.run("click Ali 10");
        has(started, "[Veli] Ödül: 10x diamond");
        has(started, "[Veli] (title) ÇEKİLİŞ | Ödül: 10x diamond");
        has(started, "[Veli] (sound) ENTITY_PLAYER_LEVELUP");
        has(s.run("do Veli giveaway join"), "[Veli] ʟɪᴍᴏɴ ѕᴍᴘ Çekilişe katıldın, bol şans!");
        has(s.run("do Veli giveaway join"), "[Veli] ʟɪᴍᴏɴ ѕᴍᴘ Bu çekilişe zaten katıldın.");
        List<String> end = s.run("wait 30");
        has(end, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Çekilişin bitmesine 10 saniye kaldı! Katılımcı: 1");
        has(end, "[Ali] Kazanan: Veli");
        has(s.run("inv Veli"), "[Veli] (inventory) 0=10x DIAMOND");
    }

    @Test
    void cancelPathsGiveTheItemsBack() throws Exception {
        start(true);
        has(s.run("do Ali giveaway", "click Ali 11", "wait 0.2", "click Ali 49"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ En az 1 item koymalısın.");
        s.run("give Ali DIAMOND 10", "put Ali 0 DIAMOND 10");
        has(s.run("close Ali"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Sandıktaki itemler envanterine geri verildi.");
        has(s.run("inv Ali"), "[Ali] (inventory) 0=10x DIAMOND");
        s.run("do Ali giveaway", "click Ali 11", "wait 0.2", "put Ali 0 DIAMOND 10", "click Ali 45");
        has(s.run("inv Ali"), "[Ali] (inventory) 0=10x DIAMOND");
        s.run("do Ali giveaway", "click Ali 11", "wait 0.2", "put Ali 0 DIAMOND 10", "click Ali 49", "wait 0.2");
        has(s.run("click Ali 22"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Çekiliş iptal edildi.");
        has(s.run("inv Ali"), "[Ali] (inventory) 0=10x DIAMOND");
    }

    @Test
    void menuGiveawayWhileOneRunsKeepsTheItems() throws Exception {
        start(true);
        s.run("giveaway start 60 VIP");
        itemsConfirmed();
        has(s.run("click Ali 10"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Zaten devam eden bir çekiliş var.");
        has(s.run("inv Ali"), "[Ali] (inventory) 0=10x DIAMOND");
    }

    @Test
    void moneyGiveawayPaysTheWinner() throws Exception {
        start(true);
        List<String> sign = s.run("do Ali giveaway", "click Ali 15", "wait 0.2");
        has(sign, "[Ali] (opens) sign: ornek: 5000");
        has(s.run("sign Ali abc"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Geçersiz miktar, çekiliş iptal edildi.");
        s.run("do Ali giveaway", "click Ali 15", "wait 0.2", "sign Ali 5000", "wait 0.2");
        has(s.run("click Ali 10"), "[Veli] Ödül: 5000 Para");
        s.run("do Veli giveaway join");
        has(s.run("wait 30"), "[Economy] (deposit) Veli +5000.0");
        has(s.run("balance Veli"), "[Economy] Veli: 5000.0");
    }

    @Test
    void moneyNeedsAnEconomy() throws Exception {
        start(false);
        List<String> clicked = s.run("do Ali giveaway", "click Ali 15", "wait 0.2");
        has(clicked, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Para çekilişi için bir ekonomi eklentisi gerekli.");
        hasNo(clicked, "(opens) sign");
    }

    @Test
    void consoleStartsItemsEndsAndHonoursTheLimit() throws Exception {
        start(true);
        has(s.run("do Veli giveaway join"), "[Veli] ʟɪᴍᴏɴ ѕᴍᴘ Şu anda devam eden bir çekiliş yok.");
        has(s.run("giveaway end"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Şu anda devam eden bir çekiliş yok.");
        has(s.run("giveaway start abc VIP"), "[Console] Kullanım: /giveaway start <saniye> <ödül>");
        has(s.run("giveaway item STONEY 3 20"), "[Console] Kullanım: /giveaway item");
        has(s.run("do Veli giveaway start 20 VIP"), "[Veli] Yetkin yok.");
        has(s.run("giveaway start 20 VIP rütbesi"), "[Veli] Ödül: VIP rütbesi");
        has(s.run("giveaway item DIAMOND 3 20"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Zaten devam eden bir çekiliş var.");
        s.run("do Veli giveaway join");
        List<String> end = s.run("giveaway end");
        has(end, "[Ali] Kazanan: Veli");
        has(end, "[Veli] ʟɪᴍᴏɴ ѕᴍᴘ Tebrikler! Ödülünü almak için bir yetkiliyle iletişime geç.");
        s.config("max-participants: 0", "max-participants: 1");
        s.restart();
        s.run("join Ali", "join Veli");
        has(s.run("giveaway item DIAMOND 3 20"), "[Ali] Ödül: 3x diamond");
        s.run("do Veli giveaway join");
        has(s.run("do Ali giveaway join"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Çekiliş katılımcı sınırına ulaştı.");
        s.run("giveaway end");
        has(s.run("inv Veli"), "[Veli] (inventory) 0=3x DIAMOND");
    }
}
