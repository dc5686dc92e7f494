// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;

/** The console: holds every permission; what it receives is printed as "[Console] text". */
public class ConsoleCommandSender implements CommandSender {
    @Override public String getName() { return "CONSOLE"; }
    @Override public void sendMessage(Component message) { Bukkit.server().print("Console", message); }
    @Override public boolean hasPermission(String permission) { return true; }
}
