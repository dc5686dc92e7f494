package dev.limon.limoncore;

import static dev.limon.limoncore.TestServer.has;
import static dev.limon.limoncore.TestServer.hasNo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Chat lock and clear, admin chat, announcements, restart, reload and the command switches. */
class ChatAnnounceTest {

    @TempDir
    Path dir;
    TestServer s;

    @BeforeEach
    void start() throws Exception {
        s = new TestServer(dir, true);
        s.run("join Ali", "join Mod admin.chat,sk.admin");
    }

    @AfterEach
    void stop() {
        s.server.stop();
    }

    @Test
    void chatLockBlocksAllButBypassUntilUnlocked() {
        List<String> locked = s.run("chat lock");
        has(locked, "[Ali] ------- Sohbet -------");
        has(locked, "[Ali] Sohbet bir yetkili tarafından kilitlendi.");
        List<String> blocked = s.run("say Ali selam");
        has(blocked, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Sohbet şu anda kilitli, mesaj gönderemezsin.");
        hasNo(blocked, "<Ali> selam");
        has(s.run("say Mod selam"), "[Ali] <Mod> selam");
        has(s.run("chat lock"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Sohbet zaten kilitli.");
        has(s.run("chat unlock"), "[Ali] Sohbet yeniden açıldı.");
        has(s.run("say Ali selam"), "[Mod] <Ali> selam");
        has(s.run("chat unlock"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Sohbet zaten açık.");
        has(s.run("do Ali chat lock"), "[Ali] Yetkin yok.");
    }

    @Test
    void chatClearPushesBlankLinesThenTheClearLines() {
        List<String> cleared = s.run("chat clear");
        assertEquals(100, cleared.stream().filter("[Ali] "::equals).count());
        has(cleared, "[Ali] Sohbet bir yetkili tarafından temizlendi.");
        has(cleared, "[Mod] Lütfen kurallara uygun yazışalım.");
    }

    @Test
    void adminChatReachesOnlyAdminChatHolders() {
        has(s.run("do Mod adminchat"), "[Mod] ʟɪᴍᴏɴ ѕᴍᴘ Yetkili sohbet modu açıldı.");
        List<String> said = s.run("say Mod gizli");
        has(said, "[Mod] [Yetkili Sohbet] Mod: gizli");
        hasNo(said, "[Ali]");
        has(s.run("do Mod adminchat"), "[Mod] ʟɪᴍᴏɴ ѕᴍᴘ Yetkili sohbet modu kapatıldı.");
        has(s.run("say Mod açık"), "[Ali] <Mod> açık");
        has(s.run("do Ali adminchat"), "[Ali] Yetkin yok.");
    }

    @Test
    void announceShowsLineTitleAndSoundBehindTheirFlags() throws Exception {
        List<String> said = s.run("announce Sunucu bakımda");
        has(said, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ DUYURU » Sunucu bakımda");
        has(said, "[Ali] (title) DUYURU | Sunucu bakımda");
        has(said, "[Ali] (sound) ENTITY_EXPERIENCE_ORB_PICKUP");
        has(s.run("announce"), "[Console] Kullanım: /announce <mesaj>");
        s.config("announce-title: true", "announce-title: false");
        s.config("announce-sound: true", "announce-sound: false");
        has(s.run("limoncore reload"), "[Console] ʟɪᴍᴏɴ ѕᴍᴘ Ayarlar yeniden yüklendi.");
        List<String> plain = s.run("announce Sunucu bakımda");
        has(plain, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ DUYURU » Sunucu bakımda");
        hasNo(plain, "(title)");
        hasNo(plain, "(sound)");
    }

    @Test
    void restartStopsTheServerOnceTheTitleHasShown() {
        List<String> said = s.run("restart");
        has(said, "[Ali] ʟɪᴍᴏɴ ѕᴍᴘ Sunucu birkaç saniye içinde yeniden başlatılıyor!");
        has(said, "[Ali] (title) YENİDEN BAŞLATMA | Sunucu birazdan yeniden başlatılacak.");
        has(said, "[Ali] (sound) ENTITY_ENDER_DRAGON_GROWL");
        s.run("wait 4.9");
        assertFalse(s.server.isStopped());
        s.run("wait 0.1");
        assertTrue(s.server.isStopped());
    }

    @Test
    void reloadTakesTheNewPrefix() throws Exception {
        s.config("prefix: \"&e&lʟɪᴍᴏɴ ѕᴍᴘ &r\"", "prefix: \"&aLimon &r\"");
        has(s.run("do Ali limoncore reload"), "[Ali] Yetkin yok.");
        s.run("limoncore reload");
        has(s.run("announce selam"), "[Ali] Limon DUYURU » selam");
    }

    @Test
    void aDisabledCommandNoLongerRunsItsHandler() throws Exception {
        s.config("announce:\n    enabled: true", "announce:\n    enabled: false");
        s.restart();
        s.run("join Ali");
        List<String> said = s.run("announce selam");
        has(said, "[Console] Bu komut devre dışı.");
        hasNo(said, "DUYURU");
    }
}
