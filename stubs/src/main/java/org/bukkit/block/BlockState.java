// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.block;

public class BlockState {
    private final Block block;

    BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    public boolean update(boolean force, boolean applyPhysics) { return true; }
}
