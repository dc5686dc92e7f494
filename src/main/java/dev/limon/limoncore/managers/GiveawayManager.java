/*
 * Runs at most one giveaway at a time. A start method records the reward (announcement text, items
 * or Vault money), then startInternal broadcasts the configured messages and schedules a countdown
 * that ticks once per second. Players join by UUID while active is true. When the countdown
 * reaches zero or forceFinish is called, finishGiveaway stops the task, picks a random participant
 * and announces the result, handing over the reward only if the winner is online. The reward
 * fields are shared state that every start call overwrites.
 */
package dev.limon.limoncore.managers;

import dev.limon.limoncore.ConfigManager;
import dev.limon.limoncore.LimonCore;
import dev.limon.limoncore.LimonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class GiveawayManager {
    /**
     * ANNOUNCE delivers nothing automatically and only tells the winner to contact staff; ITEM and
     * MONEY are delivered by giveReward.
     */
    public enum RewardType {ANNOUNCE, ITEM, MONEY}

    /**
     * Set true by startInternal and false by finishGiveaway; every start method and join check it
     * first.
     */
    private boolean active = false;
    private String rewardDescription = "";
    private RewardType rewardType = RewardType.ANNOUNCE;
    private double rewardAmount = 0;
    private Material rewardMaterial = null;
    private int rewardItemAmount = 1;
    /**
     * Always replaced rather than mutated: immutable lists from startAnnounce, startItem and
     * startMoney, a copy in startItems, and a fresh empty list after each finish.
     */
    private List<ItemStack> rewardItems = new ArrayList<>();
    private int remainingSeconds = 0;
    /**
     * Insertion order with no duplicates, so the winner list built from it holds each participant
     * once, in join order.
     */
    private final Set<UUID> participants = new LinkedHashSet<>();
    private BukkitTask countdownTask = null;
    private final LimonCore plugin;

    public GiveawayManager(LimonCore plugin) {
        this.plugin = plugin;
    }

    public boolean startAnnounce(String reward, int seconds) {
        if (active) return false;
        this.rewardType = RewardType.ANNOUNCE;
        this.rewardDescription = reward;
        this.rewardItems = Collections.emptyList();
        startInternal(seconds);
        return true;
    }

    public boolean startItem(Material material, int amount, int seconds) {
        if (active) return false;
        this.rewardType = RewardType.ITEM;
        this.rewardMaterial = material;
        this.rewardItemAmount = amount;
        this.rewardDescription = amount + "x " + formatMaterial(material);
        this.rewardItems = List.of(new ItemStack(material, amount));
        startInternal(seconds);
        return true;
    }

    public boolean startItems(List<ItemStack> items, int seconds) {
        // These checks run before any field is written, so a rejected call leaves the previous
        // reward fields untouched.
        if (active || items == null || items.isEmpty()) return false;
        this.rewardType = RewardType.ITEM;
        this.rewardItems = new ArrayList<>(items);
        this.rewardMaterial = null;
        // Amounts are summed across stacks, e.g. stacks of 64 and 32 give total 96 and size 2, so
        // the multi-stack text is built from 96 and 2; only a single stack uses the material name.
        long total = items.stream().mapToLong(ItemStack::getAmount).sum();
        String firstName = formatMaterial(items.get(0).getType());
        this.rewardDescription = items.size() == 1
            ? total + "x " + firstName
            : total + " item (" + items.size() + " çeşit)";
        startInternal(seconds);
        return true;
    }

    public boolean startMoney(double amount, int seconds) {
        if (active) return false;
        // Without an economy provider this returns false, exactly as when a giveaway is already
        // running, so a caller cannot tell the two cases apart.
        if (!hasVault()) return false;
        this.rewardType = RewardType.MONEY;
        this.rewardAmount = amount;
        this.rewardDescription = formatMoney(amount) + " Para";
        this.rewardItems = Collections.emptyList();
        startInternal(seconds);
        return true;
    }

    /**
     * seconds is not checked: with 0, the first tick takes remainingSeconds to -1 and finishes the
     * giveaway one second after the start.
     */
    private void startInternal(int seconds) {
        active = true;
        participants.clear();
        remainingSeconds = seconds;
        ConfigManager cfg = plugin.getConfigManager();

        broadcast(cfg.getGiveawaySeparator());
        broadcast(cfg.getGiveawayMsg("start"));
        broadcast(cfg.getGiveawayMsg("reward").replace("{reward}", rewardDescription));
        broadcast(cfg.getGiveawayMsg("duration").replace("{time}", formatTime(seconds)));
        broadcast(cfg.getGiveawayMsg("join-cmd"));
        broadcast(cfg.getGiveawaySeparator());

        if (cfg.isGiveawayTitle()) {
            LimonUtils.sendTitleAll(Bukkit.getOnlinePlayers(),
                    cfg.getGiveawayTitle(),
                    cfg.getGiveawaySubtitle(rewardDescription),
                    cfg.getGiveawayTitleDuration());
        }
        if (cfg.isGiveawaySound()) {
            LimonUtils.playSoundAll(Bukkit.getOnlinePlayers(), cfg.getGiveawayStartSound());
        }

        // Fetched once and captured by the timer lambda rather than read on every tick.
        List<Integer> reminderTimes = cfg.getGiveawayReminderTimes();
        // A 20-tick delay and period give one tick per second at the standard 20 ticks per second,
        // so the first decrement comes one second after the start.
        countdownTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            remainingSeconds--;
            // Checked after the decrement: for a 60-second giveaway with reminder time 30, it
            // fires on the 30th tick.
            if (reminderTimes.contains(remainingSeconds)) {
                broadcast(cfg.getGiveawayMsg("reminder")
                        .replace("{time}", formatTime(remainingSeconds))
                        .replace("{count}", String.valueOf(participants.size())));
            }
            // Called from inside the task itself; finishGiveaway cancels this same task, so no
            // further ticks run.
            if (remainingSeconds <= 0) finishGiveaway();
        }, 20L, 20L);
    }

    public boolean forceFinish() {
        if (!active) return false;
        finishGiveaway();
        return true;
    }

    private void finishGiveaway() {
        // The timer is cancelled before active is cleared, so a forced finish cannot also be
        // followed by a countdown finish.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        active = false;
        ConfigManager cfg = plugin.getConfigManager();

        if (participants.isEmpty()) {
            broadcast(cfg.getGiveawaySeparator());
            broadcast(cfg.getGiveawayMsg("finish"));
            broadcast(cfg.getGiveawayMsg("no-players"));
            broadcast(cfg.getGiveawaySeparator());
            rewardItems = new ArrayList<>();
            return;
        }

        List<UUID> list = new ArrayList<>(participants);
        // nextInt(size) picks one participant uniformly; size is at least 1 here because the empty
        // case has already returned.
        UUID winnerUuid = list.get(new Random().nextInt(list.size()));
        Player winner = Bukkit.getPlayer(winnerUuid);
        // An offline winner's name comes from the offline player record, with a fixed placeholder
        // when the server has no name for that UUID.
        String winnerName = winner != null ? winner.getName() :
                Optional.ofNullable(Bukkit.getOfflinePlayer(winnerUuid).getName()).orElse("Bilinmiyor");

        broadcast(cfg.getGiveawaySeparator());
        broadcast(cfg.getGiveawayMsg("finish"));
        broadcast(cfg.getGiveawayMsg("winner").replace("{player}", winnerName));
        broadcast(cfg.getGiveawayMsg("reward").replace("{reward}", rewardDescription));
        broadcast(cfg.getGiveawayMsg("total").replace("{count}", String.valueOf(participants.size())));
        broadcast(cfg.getGiveawaySeparator());

        if (winner != null) {
            if (cfg.isGiveawayTitle()) {
                LimonUtils.sendTitleAll(Bukkit.getOnlinePlayers(),
                        cfg.getGiveawayWinTitle(),
                        cfg.getGiveawayWinSubtitle(),
                        cfg.getGiveawayTitleDuration());
            }
            if (cfg.isGiveawaySound()) {
                LimonUtils.playSoundAll(Bukkit.getOnlinePlayers(), cfg.getGiveawayEndSound());
            }
            giveReward(winner, cfg);
        } else {
            broadcast(cfg.getGiveawayMsg("offline-winner"));
        }

        participants.clear();
        rewardItems = new ArrayList<>();
    }

    private void giveReward(Player winner, ConfigManager cfg) {
        switch (rewardType) {
            case MONEY -> {
                Economy eco = plugin.getEconomy();
                // If the economy provider is missing at finish time, the money reward and its
                // message are skipped without any notice.
                if (eco != null) {
                    eco.depositPlayer(winner, rewardAmount);
                    winner.sendMessage(LimonUtils.color(cfg.getPrefix() + "&aHesabına &e" + formatMoney(rewardAmount) + " &apara eklendi!"));
                }
            }
            case ITEM -> {
                for (ItemStack item : rewardItems) {
                    if (item == null || item.getType().isAir()) continue;
                    // Each stored stack is cloned before it is handed over; addItem returns
                    // whatever did not fit, and that is dropped at the winner's location.
                    Map<Integer, ItemStack> leftover = winner.getInventory().addItem(item.clone());
                    leftover.values().forEach(i -> winner.getWorld().dropItemNaturally(winner.getLocation(), i));
                }
                winner.sendMessage(LimonUtils.color(cfg.getPrefix() + "&aTebrikler! Ödüllerin envanterine eklendi."));
            }
            case ANNOUNCE -> winner.sendMessage(LimonUtils.color(cfg.getPrefix() + "&aTebrikler! Ödülünü almak için bir yetkiliyle iletişime geç."));
        }
    }

    public enum JoinResult {SUCCESS, ALREADY_JOINED, NOT_ACTIVE, MAX_REACHED}

    /**
     * Checks run in order: inactive, already joined, then the cap. A cap of 0 or less means
     * unlimited; with max 10 and 10 participants, this returns MAX_REACHED.
     */
    public JoinResult join(Player player) {
        if (!active) return JoinResult.NOT_ACTIVE;
        if (participants.contains(player.getUniqueId())) return JoinResult.ALREADY_JOINED;
        int max = plugin.getConfigManager().getGiveawayMaxParticipants();
        if (max > 0 && participants.size() >= max) return JoinResult.MAX_REACHED;
        participants.add(player.getUniqueId());
        return JoinResult.SUCCESS;
    }

    public boolean isActive() {
        return active;
    }

    public Set<UUID> getParticipants() {
        // A read-only view that shows later joins and clears rather than a snapshot.
        return Collections.unmodifiableSet(participants);
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public boolean hasVault() {
        return plugin.getEconomy() != null;
    }

    private String formatTime(int seconds) {
        // 90 gives "1dk 30sn", 120 gives "2 dakika", and 45 falls through to "45 saniye".
        if (seconds >= 60) {
            int m = seconds / 60;
            int s = seconds % 60;
            return s == 0 ? m + " dakika" : m + "dk " + s + "sn";
        }
        return seconds + " saniye";
    }

    private String formatMoney(double amount) {
        // Whole amounts drop the decimal part: 500.0 prints as "500", while 12.5 stays "12.5".
        return amount % 1 == 0 ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    private String formatMaterial(Material material) {
        // DIAMOND_SWORD becomes "diamond sword"; Locale.ROOT keeps the lowercasing independent of
        // the server locale.
        return material.name().replace("_", " ").toLowerCase(Locale.ROOT);
    }

    private void broadcast(String msg) {
        // Each line is run through LimonUtils.color and then sent to everyone through
        // Bukkit.broadcast.
        Bukkit.broadcast(LimonUtils.color(msg));
    }
}
