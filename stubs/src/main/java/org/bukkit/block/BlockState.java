// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    private final Block block;
    private final Material type;

    BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() { return block; }

    /** Puts the snapshot's type back; without force only while the block still has that type. */
    public boolean update(boolean force, boolean applyPhysics) {
        if (block.getType() == type) return true;
        if (!force) return false;
        block.setType(type, applyPhysics);
        return true;
    }
}
