// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
