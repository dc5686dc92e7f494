/*
 * Plays the /giveaway flows through console lines: an item giveaway built in chest menus, cancels
 * that hand items back, a money giveaway typed on a sign, and console giveaways with a participant
 * limit. Ali, an op, drives the menus by slot clicks, and Veli takes part and wins.
 */
package dev.limon.limoncore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** /giveaway and the setup menus on the stand-in server. */
class GiveawayTest extends ServerTest {

    /**
     * economy decides whether the server offers an economy, which money giveaways need.
     */
    void startWithPlayers(boolean economy) throws Exception {
        start(economy);
        run("join Ali op", "join Veli");
    }

    /** Ali moves 10 diamonds from his inventory into the reward chest and confirms; the time menu is then open. */
    List<String> itemsConfirmed() {
        // Each click that switches menu is followed by wait 0.2 before the next click on the new
        // menu; slot 11 picks the item type and slot 49 confirms the chest.
        return run("give Ali DIAMOND 10", "do Ali giveaway", "click Ali 11", "wait 0.2",
                "click Ali 54", "click Ali 49", "wait 0.2");
    }

    @Test
    void itemGiveawayGivesTheChestToTheWinner() throws Exception {
        startWithPlayers(true);
        List<String> menus = itemsConfirmed();
        has(menus, "[Ali] (opens) Çekiliş - Tip Seçin");
        has(menus, "[Ali] (opens) Çekiliş - Ödülleri Koy");
        has(menus, "[Ali] (opens) Çekiliş - Süre Seç");
        List<String> times = run("inv Ali");
        // Time menu slots 10, 12, 14 and 16 offer 30 seconds, 1 minute, 2 minutes and 5 minutes.
        for (String option : new String[]{"10=1x YELLOW_STAINED_GLASS_PANE \"30 Saniye\"", "12=1x GOLD_BLOCK \"1 Dakika\"",
                "14=1x ORANGE_STAINED_GLASS_PANE \"2 Dakika\"", "16=1x RED_STAINED_GLASS_PANE \"5 Dakika\""}) {
            has(times, option);
        }
        List<String> started = run("click Ali 10");
        has(started, "[Veli] Ödül: 10x diamond");
        has(started, "[Veli] (title) ÇEKİLİŞ | Ödül: 10x diamond");
        has(started, "[Veli] (sound) ENTITY_PLAYER_LEVELUP");
        has(run("do Veli giveaway join"), "[Veli] ʟɪᴍᴏɴ ѕᴍᴘ Çekilişe katıldın, bol şans!");
        has(run("do Veli giveaway join"), "[Veli] ʟɪᴍᴏɴ ѕᴍᴘ Bu çekilişe zaten katıldın.");
        // Thirty seconds covers both the 10-seconds-left notice at 20 seconds and the draw, and
        // with Veli the only entrant he wins.
        List<String> end = run("wait 30");
        has(end, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Çekilişin bitmesine 10 saniye kaldı! Katılımcı: 1");
        has(end, "[Ali] Kazanan: Veli");
        has(run("inv Veli"), "[Veli] (inventory) 0=10x DIAMOND");
    }

    @Test
    void cancelPathsGiveTheItemsBack() throws Exception {
        startWithPlayers(true);
        has(run("do Ali giveaway", "click Ali 11", "wait 0.2", "click Ali 49"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ En az 1 item koymalısın.");
        run("give Ali DIAMOND 10", "put Ali 0 DIAMOND 10");
        has(run("close Ali"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Sandıktaki itemler envanterine geri verildi.");
        has(run("inv Ali"), "[Ali] (inventory) 0=10x DIAMOND");
        // Slot 45 is a second cancel path in the chest menu, and it also hands the diamonds back.
        run("do Ali giveaway", "click Ali 11", "wait 0.2", "put Ali 0 DIAMOND 10", "click Ali 45");
        has(run("inv Ali"), "[Ali] (inventory) 0=10x DIAMOND");
        run("do Ali giveaway", "click Ali 11", "wait 0.2", "put Ali 0 DIAMOND 10", "click Ali 49", "wait 0.2");
        // Slot 22 of the time menu cancels after the chest was confirmed.
        has(run("click Ali 22"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Çekiliş iptal edildi.");
        has(run("inv Ali"), "[Ali] (inventory) 0=10x DIAMOND");
        itemsConfirmed();
        run("close Ali");
        // Closing the time menu also returns the chest: the 10 kept through the cancels plus 10
        // returned makes 20.
        has(run("inv Ali"), "[Ali] (inventory) 0=20x DIAMOND");
    }

    @Test
    void menuGiveawayWhileOneRunsKeepsTheItems() throws Exception {
        startWithPlayers(true);
        run("giveaway start 60 VIP");
        itemsConfirmed();
        // The 60-second console giveaway is still running, so picking a time is refused and the
        // items return.
        has(run("click Ali 10"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Zaten devam eden bir çekiliş var.");
        has(run("inv Ali"), "[Ali] (inventory) 0=10x DIAMOND");
    }

    @Test
    void moneyGiveawayPaysTheWinner() throws Exception {
        startWithPlayers(true);
        List<String> sign = run("do Ali giveaway", "click Ali 15", "wait 0.2");
        // Slot 15 picks money and opens a sign editor whose hint is ornek: 5000.
        has(sign, "[Ali] (opens) sign: ornek: 5000");
        has(run("sign Ali abc"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Geçersiz miktar, çekiliş iptal edildi.");
        run("do Ali giveaway", "click Ali 15", "wait 0.2", "sign Ali 5000", "wait 0.2");
        assertEquals(Material.STONE, Bukkit.getPlayer("Ali").getLocation().subtract(0, 3, 0).getBlock().getType());
        has(run("click Ali 10"), "[Veli] Ödül: 5000 Para");
        run("do Veli giveaway join");
        // The winner is paid through the economy's deposit, printed as a double.
        has(run("wait 30"), "[Economy] (deposit) Veli +5000.0");
        has(run("balance Veli"), "[Economy] Veli: 5000.0");
    }

    @Test
    void moneyNeedsAnEconomy() throws Exception {
        startWithPlayers(false);
        List<String> clicked = run("do Ali giveaway", "click Ali 15", "wait 0.2");
        // Without an economy the money type is refused before any sign opens.
        has(clicked, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Para çekilişi için bir ekonomi eklentisi gerekli.");
        hasNo(clicked, "(opens) sign");
    }

    @Test
    void consoleStartsItemsEndsAndHonoursTheLimit() throws Exception {
        startWithPlayers(true);
        has(run("do Veli giveaway join"), "[Veli] ʟɪᴍᴏɴ ѕᴍᴘ Şu anda devam eden bir çekiliş yok.");
        has(run("giveaway end"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Şu anda devam eden bir çekiliş yok.");
        // A non-numeric duration and an unknown material both fall back to the usage text.
        has(run("giveaway start abc VIP"), "[Console] Kullanım: /giveaway start <saniye> <ödül>");
        has(run("giveaway item STONEY 3 20"), "[Console] Kullanım: /giveaway item");
        has(run("do Veli giveaway start 20 VIP"), "[Veli] Yetkin yok.");
        has(run("giveaway start 20 VIP rütbesi"), "[Veli] Ödül: VIP rütbesi");
        has(run("giveaway item DIAMOND 3 20"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Zaten devam eden bir çekiliş var.");
        run("do Veli giveaway join");
        List<String> end = run("giveaway end");
        has(end, "[Ali] Kazanan: Veli");
        has(end, "[Veli] ʟɪᴍᴏɴ ѕᴍᴘ Tebrikler! Ödülünü almak için bir yetkiliyle iletişime geç.");
        // Raise the limit to 1 and restart, so players must join again.
        config("max-participants: 0", "max-participants: 1");
        restart();
        run("join Ali", "join Veli");
        has(run("giveaway item DIAMOND 3 20"), "[Ali] Ödül: 3x diamond");
        run("do Veli giveaway join");
        // Veli filled the single place, so Ali is turned away.
        has(run("do Ali giveaway join"), "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Çekiliş katılımcı sınırına ulaştı.");
        run("giveaway end");
        has(run("inv Veli"), "[Veli] (inventory) 0=3x DIAMOND");
    }
}
