// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.command;

import java.util.List;

import net.kyori.adventure.text.Component;

/** A command from plugin.yml; with no executor set, the owning plugin handles it. */
public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;
    private final String usage;

    public PluginCommand(String name, CommandExecutor owner, String usage) {
        super(name);
        this.executor = owner;
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /** A false answer from the executor shows the usage from plugin.yml. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(Component.text(usage.replace("<command>", label)));
        }
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        List<String> list = completer == null ? null : completer.onTabComplete(sender, this, label, args);
        return list == null ? List.of() : list;
    }
}
