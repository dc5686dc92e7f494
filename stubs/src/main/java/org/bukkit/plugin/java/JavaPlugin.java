// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** Base of a plugin's main class; the console server sets name, data folder and jar through init. */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private String name;
    private File dataFolder;
    private URLClassLoader jar;
    private FileConfiguration config;

    public final void init(String name, File dataFolder, URLClassLoader jar) {
        this.name = name; this.dataFolder = dataFolder; this.jar = jar;
    }

    public void onEnable() { }
    public void onDisable() { }

    @Override public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /** Rereads config.yml from the data folder into a new configuration object. */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    /** Copies a file of the jar into the data folder; a path the jar lacks throws IllegalArgumentException. */
    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The jar has no resource " + path);
            if (out.exists() && !replace) return;
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            getLogger().warning("Could not save " + path + ": " + e);
        }
    }

    /** A file inside the plugin's own jar, or null. */
    public InputStream getResource(String path) {
        URL url = jar.findResource(path);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public PluginCommand getCommand(String name) { return Bukkit.server().command(name); }

    /** Runs for the plugin's commands that have no executor of their own. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
