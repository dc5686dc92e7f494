// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** One flat world: stone below y 64, air above; only blocks that were touched are kept. */
public class World {
    private final Map<String, Block> blocks = new HashMap<>();

    public Block getBlockAt(Location l) {
        return blocks.computeIfAbsent(l.toString(), k -> new Block(l.getBlockY() < 64 ? Material.STONE : Material.AIR));
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.server().print("World", "(dropped) " + item + " at " + location);
    }
}
