// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

/** YAML through SnakeYAML; a missing or broken file gives an empty configuration. */
public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() { super(null); }

    private YamlConfiguration(Map<?, ?> map) { super(map); }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        try {
            return new YamlConfiguration(new Yaml().load(reader) instanceof Map<?, ?> m ? m : null);
        } catch (RuntimeException e) {
            Logger.getLogger("Server").warning("Invalid YAML: " + e.getMessage());
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) return new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            Logger.getLogger("Server").warning("Cannot read " + file + ": " + e.getMessage());
            return new YamlConfiguration();
        }
    }
}
