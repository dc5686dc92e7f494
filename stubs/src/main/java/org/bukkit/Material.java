// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GOLD_INGOT, GOLD_BLOCK, DIAMOND, DIAMOND_SWORD, CHEST, BARRIER, OAK_SIGN,
    BLACK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    YELLOW_STAINED_GLASS_PANE, ORANGE_STAINED_GLASS_PANE;

    public boolean isAir() { return this == AIR; }

    /** The name in any case, with or without "minecraft:"; null when there is no such material. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase().replace("MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
