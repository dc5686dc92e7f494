/*
 * Drives LimonCore's chat lock and clear, admin chat, announcements, restart, reload and
 * per-command switches through console lines, and asserts on what they print. Each printed line
 * starts with its receiver in brackets, so "[Ali]" lines show what a player without permissions
 * saw, while Mod joins with admin.chat and sk.admin.
 */
package dev.limon.limoncore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Chat lock and clear, admin chat, announcements, restart, reload and the command switches. */
class ChatAnnounceTest extends ServerTest {

    @BeforeEach
    void startWithPlayers() throws Exception {
        start(true);
        run("join Ali", "join Mod admin.chat,sk.admin");
    }

    @Test
    void chatLockBlocksAllButBypassUntilUnlocked() {
        // The console holds every permission, so this lock succeeds and the notice is broadcast to
        // the players.
        List<String> locked = run("chat lock");
        has(locked, "[Ali] ------- Sohbet -------");
        has(locked, "[Ali] Sohbet bir yetkili tarafından kilitlendi.");
        List<String> blocked = run("say Ali selam");
        has(blocked, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Sohbet şu anda kilitli, mesaj gönderemezsin.");
        hasNo(blocked, "<Ali> selam");
        // Mod can still chat while the lock is on, so one of his two permissions lets a player
        // past it.
        has(run("say Mod selam"), "[Ali] <Mod> selam");
        has(run("chat lock"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Sohbet zaten kilitli.");
        has(run("chat unlock"), "[Ali] Sohbet yeniden açıldı.");
        has(run("say Ali selam"), "[Mod] <Ali> selam");
        has(run("chat unlock"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Sohbet zaten açık.");
        // do runs the command as Ali, who lacks the permission.
        has(run("do Ali chat lock"), "[Ali] Yetkin yok.");
    }

    @Test
    void chatClearPushesBlankLinesThenTheClearLines() {
        List<String> cleared = run("chat clear");
        // Matched with equals, so lines carrying text are not counted; Ali gets exactly 100 empty
        // ones.
        assertEquals(100, cleared.stream().filter("[Ali] "::equals).count());
        has(cleared, "[Ali] Sohbet bir yetkili tarafından temizlendi.");
        has(cleared, "[Mod] Lütfen kurallara uygun yazışalım.");
    }

    @Test
    void adminChatReachesOnlyAdminChatHolders() {
        // adminchat toggles: the first call turns the mode on, and the second call below turns it
        // off.
        has(run("do Mod adminchat"), "[Mod] ʟɪᴍᴏɴ ѕᴍᴘ Yetkili sohbet modu açıldı.");
        List<String> said = run("say Mod gizli");
        has(said, "[Mod] [Yetkili Sohbet] Mod: gizli");
        // No line at all went to Ali, so the message stayed among admin.chat holders.
        hasNo(said, "[Ali]");
        has(run("do Mod adminchat"), "[Mod] ʟɪᴍᴏɴ ѕᴍᴘ Yetkili sohbet modu kapatıldı.");
        has(run("say Mod açık"), "[Ali] <Mod> açık");
        has(run("do Ali adminchat"), "[Ali] Yetkin yok.");
    }

    @Test
    void announceShowsLineTitleAndSoundBehindTheirFlags() throws Exception {
        List<String> said = run("announce Sunucu bakımda");
        has(said, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ DUYURU » Sunucu bakımda");
        has(said, "[Ali] (title) DUYURU | Sunucu bakımda");
        has(said, "[Ali] (sound) ENTITY_EXPERIENCE_ORB_PICKUP");
        has(run("announce"), "[Console] Kullanım: /announce <mesaj>");
        config("announce-title: true", "announce-title: false");
        config("announce-sound: true", "announce-sound: false");
        has(run("limoncore reload"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Ayarlar yeniden yüklendi.");
        List<String> plain = run("announce Sunucu bakımda");
        has(plain, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ DUYURU » Sunucu bakımda");
        hasNo(plain, "(title)");
        hasNo(plain, "(sound)");
    }

    @Test
    void restartStopsTheServerOnceTheTitleHasShown() {
        List<String> said = run("restart");
        has(said, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Sunucu birkaç saniye içinde yeniden başlatılıyor!");
        has(said, "[Ali] (title) YENİDEN BAŞLATMA | Sunucu birazdan yeniden başlatılacak.");
        has(said, "[Ali] (sound) ENTITY_ENDER_DRAGON_GROWL");
        // The server must still be running at 4.9 seconds and be stopped by 5.0.
        run("wait 4.9");
        assertFalse(server.isStopped());
        run("wait 0.1");
        assertTrue(server.isStopped());
    }

    @Test
    void reloadTakesTheNewPrefix() throws Exception {
        // The & colour codes do not reach the printed text: &aLimon &r prints as Limon.
        config("prefix: \"&e&lʟɪᴍᴏɴ ѕᴍᴘ &r\"", "prefix: \"&aLimon &r\"");
        has(run("do Ali limoncore reload"), "[Ali] Yetkin yok.");
        run("limoncore reload");
        has(run("announce selam"), "[Ali] Limon DUYURU » selam");
    }

    @Test
    void aDisabledCommandNoLongerRunsItsHandler() throws Exception {
        config("announce:\n    enabled: true", "announce:\n    enabled: false");
        // The enabled flag is changed with a restart, after which players must join again.
        restart();
        run("join Ali");
        List<String> said = run("announce selam");
        // The refusal goes to whoever ran the command, here the console, and the handler's
        // announcement never appears.
        has(said, "[Console] Bu komut devre dışı.");
        hasNo(said, "DUYURU");
    }
}
