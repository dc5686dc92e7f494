/*
 * Drives the giveaway setup from first click to launch: the type menu leads either to the reward
 * chest or to a sign where the money amount is typed, both lead to the time menu, and a chosen
 * time starts the giveaway through the manager. Progress lives in a per-player session keyed by
 * UUID, and the sign step also keeps a waiting flag and the replaced block's state. Each move
 * between screens closes the current inventory and opens the next a few ticks later. Item rewards
 * are handed back when the player cancels, closes a menu, quits, or the launch is refused.
 */
package dev.limon.limoncore.listeners;

import dev.limon.limoncore.LimonCore;
import dev.limon.limoncore.LimonUtils;
import dev.limon.limoncore.gui.GiveawayGUI;
import dev.limon.limoncore.gui.GiveawaySession;
import dev.limon.limoncore.managers.GiveawayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class GiveawayGuiListener implements Listener {

    private static final PlainTextComponentSerializer PLAIN =
            PlainTextComponentSerializer.plainText();

    private static final String PREFIX = "&e&lʟɪᴍᴏɴ ѕᴍᴘ &r";

    /**
     * One entry per player in setup; whether it is removed before a menu closes decides whether
     * the close handler returns items.
     */
    private final Map<UUID, GiveawaySession> sessions  = new HashMap<>();
    /**
     * Only key presence is checked; the stored value is always true.
     */
    private final Map<UUID, Boolean>         signWaiting = new HashMap<>();
    /** The block each temporary sign replaced, put back when the sign goes. */
    private final Map<UUID, BlockState>      signOriginals = new HashMap<>();

    private final GiveawayManager giveawayManager;
    private final Plugin          plugin;

    public GiveawayGuiListener(GiveawayManager giveawayManager, Plugin plugin) {
        this.giveawayManager = giveawayManager;
        this.plugin          = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        String title = PLAIN.serialize(event.getView().title());
        UUID uuid    = player.getUniqueId();

        // Titles are compared as plain text, with formatting stripped.
        boolean isOurGui = title.equals(GiveawayGUI.TITLE_TYPE)
                || title.equals(GiveawayGUI.TITLE_ITEMS)
                || title.equals(GiveawayGUI.TITLE_TIME);
        if (!isOurGui) return;

        // In the reward chest the 45 reward slots and the player's own inventory stay clickable.
        // The control row and clicks outside the window, which have a negative raw slot, are
        // cancelled.
        if (title.equals(GiveawayGUI.TITLE_ITEMS)) {
            // Example: raw slot 50 is in the control row and is cancelled, raw slot 60 lies in the
            // player's own inventory and passes, and any negative slot is cancelled.
            int s       = event.getRawSlot();
            int topSize = event.getView().getTopInventory().getSize();
            if (s < topSize && s >= 0) {
                if (s >= GiveawayGUI.ITEMS_REWARD_SIZE && s < 54) {
                    event.setCancelled(true);
                    event.setResult(Event.Result.DENY);
                }
            } else if (s < 0) {
                event.setCancelled(true);
                event.setResult(Event.Result.DENY);
            }
        } else {
            event.setCancelled(true);
            event.setResult(Event.Result.DENY);
        }

        // Type menu: Item or Money
        if (title.equals(GiveawayGUI.TITLE_TYPE)) {
            event.setCancelled(true);
            int slot = event.getRawSlot();

            if (slot == GiveawayGUI.SLOT_TYPE_ITEM) {
                GiveawaySession session = new GiveawaySession();
                session.setRewardType(GiveawaySession.RewardType.ITEM);
                session.setStep(GiveawaySession.Step.STEP_ITEMS);
                sessions.put(uuid, session);

                // The type menu has no close handling, so closing it drops nothing; the next
                // screen opens two ticks later.
                player.closeInventory();
                Bukkit.getScheduler().runTaskLater(plugin,
                        () -> GiveawayGUI.openItemChest(player), 2L);

            } else if (slot == GiveawayGUI.SLOT_TYPE_MONEY) {
                // Without Vault no session is made and the type menu stays open.
                if (!giveawayManager.hasVault()) {
                    player.sendMessage(LimonUtils.color(
                            LimonCore.getInstance().getConfigManager().msg("giveaway.messages.no-vault")));
                    return;
                }
                GiveawaySession session = new GiveawaySession();
                session.setRewardType(GiveawaySession.RewardType.MONEY);
                session.setStep(GiveawaySession.Step.STEP_MONEY);
                sessions.put(uuid, session);

                player.closeInventory();
                Bukkit.getScheduler().runTaskLater(plugin,
                        () -> openMoneySign(player), 2L);
            }
            return;
        }

        // Items chest
        if (title.equals(GiveawayGUI.TITLE_ITEMS)) {
            int slot = event.getRawSlot();
            // Reward slots and the player's inventory stop here with no action; in the control row
            // only 45 and 49 do anything, the filler slots are just cancelled.
            if (slot < GiveawayGUI.ITEMS_REWARD_SIZE || slot >= 54) return;

            if (slot == GiveawayGUI.SLOT_ITEMS_CANCEL) {
                // Closing while the session still exists lets the close handler return the items.
                player.closeInventory();
                sessions.remove(uuid);
                player.sendMessage(LimonUtils.color(
                        LimonCore.getInstance().getConfigManager().msg("giveaway.messages.cancelled")));

            } else if (slot == GiveawayGUI.SLOT_ITEMS_CONFIRM) {
                List<ItemStack> items = new ArrayList<>();
                for (int i = 0; i < GiveawayGUI.ITEMS_REWARD_SIZE; i++) {
                    ItemStack it = event.getInventory().getItem(i);
                    if (it != null && !it.getType().isAir()) items.add(it.clone());
                }

                // With an empty chest nothing closes, so the player can keep adding items.
                if (items.isEmpty()) {
                    player.sendMessage(LimonUtils.color(
                            LimonCore.getInstance().getConfigManager().msg("giveaway.messages.no-items")));
                    return;
                }

                GiveawaySession session = sessions.get(uuid);
                if (session == null) return;

                session.setRewardItems(items);
                // The step must change before closeInventory: the close handler returns chest
                // contents only at STEP_ITEMS, so this keeps items from being given back while the
                // session also holds them.
                session.setStep(GiveawaySession.Step.STEP_TIME);

                player.closeInventory();
                Bukkit.getScheduler().runTaskLater(plugin,
                        () -> GiveawayGUI.openTimeMenu(player), 2L);
            }
            return;
        }

        // Time menu
        if (title.equals(GiveawayGUI.TITLE_TIME)) {
            event.setCancelled(true);
            GiveawaySession session = sessions.get(uuid);
            // Without a session every click here stays cancelled and does nothing.
            if (session == null) return;

            int slot = event.getRawSlot();

            if (slot == GiveawayGUI.SLOT_TIME_CANCEL) {
                // Removing the session first means the close handler triggered below finds nothing
                // and does not return the items a second time.
                sessions.remove(uuid);
                // Give the reward items collected from the chest back to the player
                returnRewardItems(player, session);
                player.closeInventory();
                player.sendMessage(LimonUtils.color(
                        LimonCore.getInstance().getConfigManager().msg("giveaway.messages.cancelled")));
                return;
            }

            // Must list the same slots in the same order as openTimeMenu, since index i pairs a
            // slot with a configured duration.
            int[] slots = {
                GiveawayGUI.SLOT_TIME_30,
                GiveawayGUI.SLOT_TIME_60,
                GiveawayGUI.SLOT_TIME_120,
                GiveawayGUI.SLOT_TIME_300
            };
            List<Integer> times = LimonCore.getInstance().getConfigManager().getGiveawayTimeOptions();

            // Example with options [30, 60, 120, 300]: slot 14 matches index 2 and gives 120
            // seconds; a filler slot matches nothing and leaves 0, so the click is ignored, as is
            // a configured option of 0.
            int seconds = 0;
            for (int i = 0; i < Math.min(slots.length, times.size()); i++) {
                if (slots[i] == slot) { seconds = times.get(i); break; }
            }
            if (seconds == 0) return;

            session.setDurationSeconds(seconds);
            session.setStep(GiveawaySession.Step.DONE);
            // The session is dropped before launch; a refused launch hands item rewards back.
            sessions.remove(uuid);
            player.closeInventory();

            launchGiveaway(player, session);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        UUID uuid  = player.getUniqueId();
        String title = PLAIN.serialize(event.getView().title());

        if (title.equals(GiveawayGUI.TITLE_ITEMS)) {
            GiveawaySession session = sessions.get(uuid);
            // Only STEP_ITEMS counts: after confirm the step is STEP_TIME and the session holds
            // clones of the items instead.
            if (session != null && session.getStep() == GiveawaySession.Step.STEP_ITEMS) {
                for (int i = 0; i < GiveawayGUI.ITEMS_REWARD_SIZE; i++) {
                    ItemStack it = event.getInventory().getItem(i);
                    if (it != null && !it.getType().isAir()) {
                        // addItem returns the stacks that did not fit, and each of those is
                        // dropped at the player's position.
                        Map<Integer, ItemStack> leftover =
                                player.getInventory().addItem(it.clone());
                        leftover.values().forEach(l ->
                                player.getWorld().dropItemNaturally(player.getLocation(), l));
                    }
                }
                sessions.remove(uuid);
                player.sendMessage(LimonUtils.color(
                        LimonCore.getInstance().getConfigManager().msg("giveaway.messages.chest-returned")));
            }
        }

        // Closing the time menu ends the setup too; confirmed reward items go back to the player.
        if (title.equals(GiveawayGUI.TITLE_TIME)) {
            // After a time button or cancel the session is already gone; any other close, such as
            // the player leaving the menu, ends the setup here.
            GiveawaySession session = sessions.remove(uuid);
            if (session != null) returnRewardItems(player, session);
        }
    }

    // Sign
    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        Player player = event.getPlayer();
        UUID uuid     = player.getUniqueId();
        // Sign edits from players not waiting on a money sign pass through untouched.
        if (!signWaiting.containsKey(uuid)) return;

        signWaiting.remove(uuid);
        // Cancelled so the typed text is not written onto the temporary sign.
        event.setCancelled(true);

        BlockState original = signOriginals.remove(uuid);
        // The sign block is replaced a tick later, after this edit event has finished.
        if (original != null) Bukkit.getScheduler().runTaskLater(plugin,
                () -> original.update(true, false), 1L);

        GiveawaySession session = sessions.get(uuid);
        // The original block is put back even when the session no longer exists.
        if (session == null) return;

        String input = event.line(0) != null
                ? PLAIN.serialize(event.line(0)).trim() : "";

        double amount;
        try {
            amount = Double.parseDouble(input.replace(",", "."));
            if (amount <= 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            player.sendMessage(LimonUtils.color(
                    LimonCore.getInstance().getConfigManager().msg("giveaway.messages.sign-invalid")));
            sessions.remove(uuid);
            return;
        }

        session.setMoneyAmount(amount);
        session.setStep(GiveawaySession.Step.STEP_TIME);
        // On success the session moves to STEP_TIME and the time menu opens two ticks later.
        Bukkit.getScheduler().runTaskLater(plugin,
                () -> GiveawayGUI.openTimeMenu(player), 2L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        GiveawaySession session = sessions.remove(uuid);
        if (session != null) returnRewardItems(event.getPlayer(), session);
        signWaiting.remove(uuid);
        BlockState original = signOriginals.remove(uuid);
        // The temporary sign is replaced right away, because the delayed timeout check relies on
        // the entries cleared just above.
        if (original != null) original.update(true, false);
    }

    // Sign açma
    private void openMoneySign(Player player) {
        UUID uuid = player.getUniqueId();
        signWaiting.put(uuid, true);

        // The sign goes three blocks below the player in place of the block there, without
        // physics updates; that block's state is kept to be put back.
        Location loc = player.getLocation().clone().subtract(0, 3, 0);
        Block block  = loc.getBlock();
        // The state is captured before setType so it holds the block as it was; the timeout
        // compares this exact object by identity.
        BlockState original = block.getState();
        signOriginals.put(uuid, original);
        block.setType(Material.OAK_SIGN, false);

        // Lines are written and the editor opened one tick after the block change; if the block is
        // not a sign by then, no editor opens but the timeout is still scheduled.
        Bukkit.getScheduler().runTask(plugin, () -> {
            BlockState state = block.getState();
            if (state instanceof Sign sign) {
                sign.getSide(Side.FRONT).line(0, LimonUtils.color("ornek: 5000"));
                sign.getSide(Side.FRONT).line(1, LimonUtils.color("──────────"));
                sign.getSide(Side.FRONT).line(2, LimonUtils.color("Para miktari"));
                sign.getSide(Side.FRONT).line(3, LimonUtils.color("1. satira yaz"));
                sign.update(true, false);

                player.openSign(sign, Side.FRONT);
            }

            // 600 ticks is 30 seconds at 20 ticks per second. If no text has arrived by then, the
            // sign is replaced and the session ends; a later sign of the same player is left alone.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (signWaiting.containsKey(uuid) && signOriginals.get(uuid) == original) {
                    signWaiting.remove(uuid);
                    sessions.remove(uuid);
                    signOriginals.remove(uuid);
                    original.update(true, false);
                    player.sendMessage(LimonUtils.color(
                            LimonCore.getInstance().getConfigManager().msg("giveaway.messages.sign-timeout")));
                }
            }, 600L);
        });
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        String title = PLAIN.serialize(event.getView().title());
        if (title.equals(GiveawayGUI.TITLE_TYPE) || title.equals(GiveawayGUI.TITLE_TIME))
            event.setCancelled(true);
    }

    /**
     * A running giveaway blocks a new one, and the session's items go back to the player.
     */
    private void launchGiveaway(Player player, GiveawaySession session) {
        if (giveawayManager.isActive()) {
            returnRewardItems(player, session);
            player.sendMessage(LimonUtils.color(
                    LimonCore.getInstance().getConfigManager().msg("giveaway.messages.already-active")));
            return;
        }

        // Each start method reports whether the giveaway began; a false result is handled below.
        boolean started = switch (session.getRewardType()) {
            case ITEM  -> giveawayManager.startItems(session.getRewardItems(), session.getDurationSeconds());
            case MONEY -> giveawayManager.startMoney(session.getMoneyAmount(), session.getDurationSeconds());
        };

        // A refused start hands items back; a money session has nothing to return.
        if (!started) {
            returnRewardItems(player, session);
            player.sendMessage(LimonUtils.color(
                    LimonCore.getInstance().getConfigManager().msg("giveaway.messages.cancelled")));
        }
    }

    /**
     * Gives an item session's rewards back to the player; what does not fit drops at their feet.
     */
    private void returnRewardItems(Player player, GiveawaySession session) {
        if (session.getRewardType() != GiveawaySession.RewardType.ITEM) return;
        for (ItemStack it : session.getRewardItems()) {
            // The session's stacks themselves are added, not copies.
            player.getInventory().addItem(it).values().forEach(l ->
                    player.getWorld().dropItemNaturally(player.getLocation(), l));
        }
    }
}
