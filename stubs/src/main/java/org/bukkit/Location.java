// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {
    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world; this.x = x; this.y = y; this.z = z;
    }

    public World getWorld() { return world; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }

    public Location subtract(double dx, double dy, double dz) {
        x -= dx; y -= dy; z -= dz;
        return this;
    }

    public Block getBlock() { return world.getBlockAt(this); }

    @Override
    public Location clone() { return new Location(world, x, y, z); }

    /**
     * Only block coordinates, unlike Bukkit, which also prints world, exact coordinates, yaw and
     * pitch.
     */
    @Override
    public String toString() { return getBlockX() + " " + getBlockY() + " " + getBlockZ(); }
}
