// Stand-in for the Paper server (stubs/), not the real thing: a console server that loads the plugin
// jars in plugins/, ticks 20 times a second and takes the console lines that the README lists.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final File dir;
    private final Consumer<String> out;
    private final StandInEconomy economy;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager services = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final World world = new World();
    /** By lower-case name and alias. */
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    /** Everyone who ever joined, kept in players.txt as "uuid name" lines. */
    private final Map<UUID, String> known = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private boolean stopped;

    /** Runs in dir (plugins/ and players.txt live there); every output line goes to out. */
    public StandInServer(File dir, boolean withEconomy, Consumer<String> out) throws IOException {
        this.dir = dir;
        this.out = out;
        Bukkit.setServer(this);
        File players = new File(dir, "players.txt");
        if (players.exists()) {
            for (String line : Files.readAllLines(players.toPath())) {
                String[] p = line.split(" ", 2);
                known.put(UUID.fromString(p[0]), p[1]);
            }
        }
        economy = withEconomy ? new StandInEconomy() : null;
        if (economy != null) services.register(Economy.class, economy);
    }

    // ── Plugins ──────────────────────────────────────────────────────────────

    /** Loads the jars in plugins/ and the extra jars or class folders, then enables them all. */
    public void loadPlugins(List<File> extra) throws Exception {
        List<File> files = new ArrayList<>(extra);
        File[] jars = new File(dir, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
        if (jars != null) files.addAll(Arrays.stream(jars).sorted().toList());
        // The depend and softdepend keys of plugin.yml are not read, so plugins load and enable in
        // this list's order: the extra files first, then the jars sorted by name. Paper orders
        // plugins by their dependencies instead.
        for (File file : files) {
            URLClassLoader jar = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
            URL yml = jar.findResource("plugin.yml");
            if (yml == null) {
                print("Server", "No plugin.yml in " + file);
                continue;
            }
            Map<String, Object> desc;
            try (InputStream in = yml.openStream()) {
                desc = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            String name = String.valueOf(desc.get("name"));
            JavaPlugin plugin = (JavaPlugin) jar.loadClass(String.valueOf(desc.get("main")))
                    .getDeclaredConstructor().newInstance();
            plugin.init(name, new File(dir, "plugins/" + name), jar);
            section(desc, "commands").forEach((command, value) -> {
                Map<String, Object> info = section(Map.of("c", value == null ? Map.of() : value), "c");
                // Only the usage and aliases are taken from a command's entry. Its permission and
                // description are not passed on, whereas Bukkit sets both on the command.
                PluginCommand c = new PluginCommand(command, plugin, (String) info.get("usage"));
                // A later plugin's command or alias of the same name replaces an earlier one here,
                // and no "plugin:command" form is registered. Bukkit keeps the first command under
                // the plain name and reaches the others through that prefix.
                commands.put(command.toLowerCase(), c);
                Object aliases = info.getOrDefault("aliases", List.of());
                for (Object alias : aliases instanceof List<?> l ? l : List.of(aliases)) commands.put(String.valueOf(alias).toLowerCase(), c);
            });
            section(desc, "permissions").forEach((permission, value) ->
                    permissionDefaults.put(permission, String.valueOf(section(Map.of("p", value == null ? Map.of() : value), "p").getOrDefault("default", "op"))));
            plugins.add(plugin);
        }
        for (JavaPlugin plugin : plugins) {
            print("Server", "Enabling " + plugin.getName());
            plugin.onEnable();
        }
        print("Server", "Done (" + plugins.size() + " plugins" + (economy == null ? ", no economy)" : ", economy)"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Map<String, Object> map, String key) {
        return map.get(key) instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
    }

    /** Disables the plugins once; the console loop then ends. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        for (JavaPlugin plugin : plugins) {
            print("Server", "Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Could not disable " + plugin.getName(), e);
            }
        }
        print("Server", "Stopped");
    }

    public boolean isStopped() { return stopped; }
    public void tick() { scheduler.tick(); }

    // ── What Bukkit asks for ─────────────────────────────────────────────────

    public BukkitScheduler scheduler() { return scheduler; }
    public PluginManager pluginManager() { return pluginManager; }
    public ServicesManager services() { return services; }
    public Collection<Player> players() { return online.values(); }
    public PluginCommand command(String name) { return commands.get(name.toLowerCase()); }
    public String knownName(UUID uuid) { return known.get(uuid); }
    public void callEvent(Event event) { pluginManager.callEvent(event); }

    /** A known name in any case keeps its UUID; a new name gets the offline-mode UUID. */
    public OfflinePlayer offlinePlayer(String name) {
        for (Map.Entry<UUID, String> e : known.entrySet()) {
            if (e.getValue().equalsIgnoreCase(name)) return new OfflinePlayer(e.getKey(), e.getValue());
        }
        // Every new name gets the offline-mode UUID. A real server in online mode uses the
        // account's own UUID instead.
        return new OfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Permissions that plugin.yml does not declare default to op. */
    public boolean permissionDefault(String permission, boolean op) {
        // Only "true", "false", "not op" and "!op" are distinguished here, and any other value
        // counts as op. Bukkit also reads spellings such as "notop" as not op.
        return switch (permissionDefaults.getOrDefault(permission, "op").toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op" -> !op;
            default -> op;
        };
    }

    public int broadcast(Component message) {
        for (Player p : List.copyOf(online.values())) p.sendMessage(message);
        console.sendMessage(message);
        return online.size();
    }

    public void print(String who, Component message) { print(who, PlainTextComponentSerializer.plainText().serialize(message)); }

    /** One output line per line of text, as "[who] text". */
    public void print(String who, String text) {
        for (String line : text.split("\n", -1)) out.accept("[" + who + "] " + line);
    }

    /** The plain text with its lines joined by " / ", for kick screens and signs. */
    public String oneLine(Component message) {
        return Arrays.stream(PlainTextComponentSerializer.plainText().serialize(message).split("\n"))
                .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.joining(" / "));
    }

    // ── Players ──────────────────────────────────────────────────────────────

    private void join(String name, String access) throws IOException {
        // A second login under a name that is already online, in any letter case, is refused here.
        // A real server lets the new login in and kicks the old connection.
        if (online.containsKey(name.toLowerCase())) throw new IllegalArgumentException(name + " is already online");
        UUID uuid = offlinePlayer(name).getUniqueId();
        boolean op = access.equalsIgnoreCase("op");
        Player p = new Player(uuid, name, op, op || access.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(access.split(","))),
                known.containsKey(uuid), world);
        PlayerLoginEvent login = new PlayerLoginEvent(p);
        callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            print(name, "(kicked) " + oneLine(login.kickMessage()));
            return;
        }
        online.put(name.toLowerCase(), p);
        if (!name.equals(known.put(uuid, name))) {
            Files.write(new File(dir, "players.txt").toPath(), known.entrySet().stream().map(e -> e.getKey() + " " + e.getValue()).toList());
        }
        PlayerJoinEvent event = new PlayerJoinEvent(p, name + " joined the game");
        callEvent(event);
        if (event.getJoinMessage() != null) broadcast(Component.text(event.getJoinMessage()));
    }

    /** The open window closes, the quit event runs while the player still counts as online, then the player is gone. */
    public void quit(Player p) {
        if (online.get(p.getName().toLowerCase()) != p) return;
        p.closeInventory();
        p.signClosed();
        PlayerQuitEvent event = new PlayerQuitEvent(p, p.getName() + " left the game");
        callEvent(event);
        online.remove(p.getName().toLowerCase());
        if (event.getQuitMessage() != null) broadcast(Component.text(event.getQuitMessage()));
    }

    private Player player(String name) {
        Player p = online.get(name.toLowerCase());
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private void chat(Player p, String text) {
        // The event runs on the server thread here, while Paper fires AsyncChatEvent for player
        // chat off the main thread. The original text is broadcast, so a message or renderer that
        // a handler sets is not used, unlike Paper.
        AsyncChatEvent event = new AsyncChatEvent(p, Component.text(text));
        callEvent(event);
        if (!event.isCancelled()) broadcast(Component.text("<" + p.getName() + "> " + text));
    }

    /** Runs a command line for a player or the console; an unknown command or a failing handler is told. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Command failed: " + line, e);
            sender.sendMessage(Component.text("An internal error occurred: " + e));
        }
    }

    /** The completions for the last word; a line ending in a space completes an empty word. */
    private void tab(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        List<String> list = command == null ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        print(sender instanceof Player p ? p.getName() : "Console", "(tab) " + String.join(", ", list));
    }

    /**
     * A click on a raw slot of the open window (top inventory first, then the player's 36 slots).
     * Not cancelled, a plain click moves the clicked stack to the other inventory; a put moves
     * amount of the material from the player's inventory into the slot.
     */
    private void click(Player p, int slot, Material put, int amount) {
        InventoryView view = p.getOpenInventory();
        if (view == null) throw new IllegalArgumentException(p.getName() + " has no open window");
        Inventory top = view.getTopInventory();
        Inventory own = p.getInventory();
        boolean inTop = slot < top.getSize();
        Inventory target = inTop ? top : own;
        int index = inTop ? slot : slot - top.getSize();
        if (slot < 0 || index >= target.getSize()) throw new IllegalArgumentException("No slot " + slot);
        ItemStack at = target.getItem(index);
        // Only the material is checked, so a put merges into a stack with a different name or
        // lore, which the game would not allow.
        if (put != null && (count(own, put) < amount || at != null && at.getType() != put)) {
            throw new IllegalArgumentException("Cannot put " + amount + " " + put + " into slot " + slot);
        }
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        callEvent(event);
        if (event.isCancelled()) {
            if (put != null) print(p.getName(), "(click cancelled)");
            return;
        }
        if (p.getOpenInventory() != view) return;
        if (put != null) {
            take(own, put, amount);
            // The slot is not capped at the stack limit, so putting 10 onto a stack of 60 gives
            // 70, while the game stops at 64.
            if (at == null) target.setItem(index, new ItemStack(put, amount));
            else at.setAmount(at.getAmount() + amount);
        } else if (at != null) {
            // A plain click here acts like a shift-click in the game: it moves the stack to the
            // other inventory, because there is no cursor. Anything that does not fit goes back
            // into the clicked slot.
            target.setItem(index, null);
            (inTop ? own : top).addItem(at).values().forEach(rest -> target.setItem(index, rest));
        }
    }

    private static int count(Inventory inv, Material material) {
        int n = 0;
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack it = inv.getItem(i);
            if (it != null && it.getType() == material) n += it.getAmount();
        }
        return n;
    }

    private static void take(Inventory inv, Material material, int amount) {
        for (int i = 0; i < inv.getSize() && amount > 0; i++) {
            ItemStack it = inv.getItem(i);
            if (it == null || it.getType() != material) continue;
            int moved = Math.min(amount, it.getAmount());
            it.setAmount(it.getAmount() - moved);
            amount -= moved;
            if (it.getAmount() == 0) inv.setItem(i, null);
        }
    }

    /** The player writes text on line 1 of the open sign and confirms. */
    private void sign(Player p, String text) {
        Sign sign = p.getOpenSign();
        if (sign == null) throw new IllegalArgumentException(p.getName() + " has no open sign");
        p.signClosed();
        List<Component> lines = new ArrayList<>(List.of(Component.text(text)));
        // The front side is always used, whatever side openSign was given, while Paper writes the
        // side the player edited.
        for (int i = 1; i < 4; i++) lines.add(sign.getSide(Side.FRONT).line(i));
        SignChangeEvent event = new SignChangeEvent(p, lines);
        callEvent(event);
        if (!event.isCancelled() && sign.getBlock().getState() instanceof Sign now) {
            for (int i = 0; i < 4; i++) now.getSide(Side.FRONT).line(i, lines.get(i));
            now.update(true, false);
        }
    }

    private void inventory(Player p) {
        InventoryView view = p.getOpenInventory();
        if (view != null) print(p.getName(), Component.text("(window) ").append(view.title()).append(Component.text(": " + contents(view.getTopInventory()))));
        print(p.getName(), "(inventory) " + contents(p.getInventory()));
    }

    private static String contents(Inventory inv) {
        List<String> filled = new ArrayList<>();
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) != null) filled.add(i + "=" + inv.getItem(i));
        }
        return filled.isEmpty() ? "empty" : String.join(", ", filled);
    }

    // ── Console lines ────────────────────────────────────────────────────────

    /** Runs one console line now; "wait" runs its ticks at once here (the console loop holds instead). */
    public void execute(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0].toLowerCase()) {
                case "" -> { }
                case "join" -> join(a[1], a.length > 2 ? a[2] : "");
                case "quit" -> quit(player(a[1]));
                case "say" -> chat(player(a[1]), rest(line, 2));
                case "do" -> dispatch(player(a[1]), rest(line, 2));
                case "tab" -> tab(a[1].equalsIgnoreCase("console") ? console : player(a[1]), rest(line, 2));
                case "give" -> player(a[1]).getInventory().addItem(new ItemStack(material(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
                case "click" -> click(player(a[1]), Integer.parseInt(a[2]), null, 0);
                case "put" -> click(player(a[1]), Integer.parseInt(a[2]), material(a[3]), a.length > 4 ? Integer.parseInt(a[4]) : 1);
                case "close" -> player(a[1]).closeInventory();
                case "sign" -> sign(player(a[1]), rest(line, 2));
                case "inv" -> inventory(player(a[1]));
                case "balance" -> print("Economy", economy == null ? "no economy"
                        : a[1] + ": " + economy.getBalance(offlinePlayer(a[1])));
                case "wait" -> { for (long i = Math.round(Double.parseDouble(a[1]) * 20); i > 0; i--) tick(); }
                case "stop" -> stop();
                default -> dispatch(console, line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | IOException e) {
            print("Server", "Cannot run \"" + line.trim() + "\": " + e.getMessage());
        }
    }

    /** The line after its first n words, as typed. */
    private static String rest(String line, int n) {
        String[] parts = line.stripLeading().split(" +", n + 1);
        return parts.length > n ? parts[n] : "";
    }

    private static Material material(String name) {
        Material m = Material.matchMaterial(name);
        if (m == null) throw new IllegalArgumentException("No material " + name);
        return m;
    }

    /** Start: java -jar standin-server.jar [--no-economy], in the folder whose plugins/ holds the jars. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(new File("."), !List.of(args).contains("--no-economy"), System.out::println);
        server.loadPlugins(List.of());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // The input ends either way.
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        boolean echo = System.console() == null;
        long hold = 0;
        long next = System.nanoTime();
        while (!server.isStopped()) {
            for (String line; hold == 0 && !server.isStopped() && (line = lines.poll()) != null; ) {
                if (echo) System.out.println("> " + line);
                String[] w = line.trim().split("\\s+");
                if (w[0].equalsIgnoreCase("wait") && w.length > 1 && w[1].matches("\\d+(\\.\\d+)?")) hold = Math.round(Double.parseDouble(w[1]) * 20);
                else server.execute(line);
            }
            if (server.isStopped()) break;
            server.tick();
            if (hold > 0) hold--;
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
        }
        System.exit(0);
    }
}
