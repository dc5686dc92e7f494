/*
 * Builds the giveaway setup menus as chest inventories and opens each one for the player. Each
 * open method fills slots with filler panes, then places buttons at the SLOT_* positions that the
 * click listener checks, so a slot moved here must be moved there too. The reward chest leaves its
 * first 45 slots empty for items. The time menu takes its button durations from the config, and
 * every button goes through makeItem, which passes its name and lore through LimonUtils.color.
 */
package dev.limon.limoncore.gui;

import dev.limon.limoncore.LimonCore;
import dev.limon.limoncore.LimonUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the three inventories of the giveaway setup flow. The inventories have no holder, so the
 * listener recognises them only by their title text with formatting stripped, compared against the
 * TITLE_* constants.
 */
public final class GiveawayGUI {

    public static final String TITLE_TYPE  = "Çekiliş - Tip Seçin";
    public static final String TITLE_ITEMS = "Çekiliş - Ödülleri Koy";
    public static final String TITLE_TIME  = "Çekiliş - Süre Seç";

    /**
     * The type menu has 27 slots, three rows of nine; 11 and 15 are in the middle row, two slots
     * either side of its centre.
     */
    public static final int SLOT_TYPE_ITEM  = 11;
    public static final int SLOT_TYPE_MONEY = 15;

    /**
     * The reward chest has 54 slots and its last row starts at 45, so cancel is that row's first
     * slot and confirm, at 49, its centre.
     */
    public static final int SLOT_ITEMS_CONFIRM = 49;
    public static final int SLOT_ITEMS_CANCEL  = 45;

    /**
     * The names do not fix the durations: the i-th configured time option goes in the i-th of
     * these slots, whatever its value.
     */
    public static final int SLOT_TIME_30   = 10;
    public static final int SLOT_TIME_60   = 12;
    public static final int SLOT_TIME_120  = 14;
    public static final int SLOT_TIME_300  = 16;
    public static final int SLOT_TIME_CANCEL = 22;

    /**
     * Slots 0 to 44, the first five rows, take rewards; the control row is 45 to 53.
     */
    public static final int ITEMS_REWARD_SIZE = 45;

    private GiveawayGUI() {}

    public static void openTypeMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, LimonUtils.color("§e§l" + TITLE_TYPE));
        ItemStack glass = makeItem(Material.BLACK_STAINED_GLASS_PANE, "§r");
        for (int i = 0; i < 27; i++) inv.setItem(i, glass);

        inv.setItem(SLOT_TYPE_ITEM, makeItem(Material.CHEST,
                "§e§lItem Çekilişi",
                "§7Sandığa koyduğun itemlerin",
                "§7tamamı kazanana verilir.",
                "",
                "§aTıkla §7seçmek için."));

        inv.setItem(SLOT_TYPE_MONEY, makeItem(Material.GOLD_INGOT,
                "§e§lPara Çekilişi",
                "§7Kazanana belirttiğin para",
                "§7Vault üzerinden verilir.",
                "",
                "§aTıkla §7seçmek için."));

        player.openInventory(inv);
    }

    public static void openItemChest(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, LimonUtils.color("§e§l" + TITLE_ITEMS));

        ItemStack glass = makeItem(Material.GRAY_STAINED_GLASS_PANE, "§r");
        // Filler covers only the control row, and the two buttons below then overwrite slots 45
        // and 49.
        for (int i = ITEMS_REWARD_SIZE; i < 54; i++) inv.setItem(i, glass);

        inv.setItem(SLOT_ITEMS_CANCEL,  makeItem(Material.RED_STAINED_GLASS_PANE,
                "§c§lİptal", "§7Çekilişi iptal eder."));

        inv.setItem(SLOT_ITEMS_CONFIRM, makeItem(Material.LIME_STAINED_GLASS_PANE,
                "§a§lOnayla & Süre Seç",
                "§7En az 1 item koymalısın.",
                "",
                "§aTıkla §7devam etmek için."));

        player.openInventory(inv);
    }

    public static void openTimeMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, LimonUtils.color("§e§l" + TITLE_TIME));

        ItemStack glass = makeItem(Material.BLACK_STAINED_GLASS_PANE, "§r");
        for (int i = 0; i < 27; i++) inv.setItem(i, glass);

        List<Integer> times = LimonCore.getInstance().getConfigManager().getGiveawayTimeOptions();

        Material[] colors = {
            Material.YELLOW_STAINED_GLASS_PANE,
            Material.GOLD_BLOCK,
            Material.ORANGE_STAINED_GLASS_PANE,
            Material.RED_STAINED_GLASS_PANE
        };
        int[] slots = {SLOT_TIME_30, SLOT_TIME_60, SLOT_TIME_120, SLOT_TIME_300};

        // At most four buttons appear: with fewer options the other slots keep their filler, and
        // options past the fourth are not shown. The listener maps a clicked slot back through the
        // same index, so both slots arrays must keep one order.
        for (int i = 0; i < Math.min(times.size(), slots.length); i++) {
            int sec = times.get(i);
            Material mat = i < colors.length ? colors[i] : Material.LIME_STAINED_GLASS_PANE;
            inv.setItem(slots[i], makeTimeButton(mat, "&e" + formatTimeName(sec), sec));
        }

        inv.setItem(SLOT_TIME_CANCEL, makeItem(Material.BARRIER,
                "§c§lİptal", "§7Çekilişi iptal eder."));

        player.openInventory(inv);
    }

    /**
     * Under a minute shows seconds only; otherwise whole minutes, plus leftover seconds if any: 45
     * gives "45 Saniye", 120 gives "2 Dakika" and 90 gives "1dk 30sn".
     */
    private static String formatTimeName(int seconds) {
        if (seconds < 60) return seconds + " Saniye";
        int m = seconds / 60;
        int s = seconds % 60;
        return s == 0 ? m + " Dakika" : m + "dk " + s + "sn";
    }

    private static ItemStack makeTimeButton(Material mat, String name, int seconds) {
        // Integer division truncates, so 90 seconds reads "1 dakika (90 saniye)", while anything
        // under 60 shows seconds alone.
        int minutes = seconds / 60;
        String desc = minutes > 0
                ? minutes + " dakika (" + seconds + " saniye)"
                : seconds + " saniye";
        return makeItem(mat, name,
                "§7Süre: §e" + desc,
                "",
                "§aTıkla §7seçmek için.");
    }

    public static ItemStack makeItem(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        // With no item meta the bare stack comes back with no name or lore.
        if (meta == null) return item;
        meta.displayName(LimonUtils.color(name));
        // Lore is set only when lines are given; an empty string among them becomes a blank lore
        // line.
        if (lore.length > 0) {
            meta.lore(Arrays.stream(lore)
                    .map(LimonUtils::color)
                    .toList());
        }
        item.setItemMeta(meta);
        return item;
    }
}
