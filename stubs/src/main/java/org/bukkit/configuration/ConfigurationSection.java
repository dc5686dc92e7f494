// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values read from nested maps by dotted paths ("features.join-sound"). */
public class ConfigurationSection {
    protected Map<?, ?> map;

    public ConfigurationSection(Map<?, ?> map) {
        this.map = map == null ? new LinkedHashMap<>() : map;
    }

    public Object get(String path) {
        Object value = map;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> m)) return null;
            value = m.get(part);
        }
        return value;
    }

    /** Only the keys of this level: nested paths are not listed, whatever deep says. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new java.util.LinkedHashSet<>();
        map.keySet().forEach(k -> keys.add(String.valueOf(k)));
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection(m) : null;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : String.valueOf(value);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    /** Numbers and number strings of a list; a missing key gives an empty list. */
    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        if (get(path) instanceof List<?> l) {
            for (Object o : l) {
                if (o instanceof Number n) list.add(n.intValue());
                else try { list.add(Integer.parseInt(String.valueOf(o).trim())); } catch (NumberFormatException ignored) { }
            }
        }
        return list;
    }
}
