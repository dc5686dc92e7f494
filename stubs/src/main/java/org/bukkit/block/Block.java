// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.block;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

public class Block {
    private Material type;
    /** Sign text by side (front, back), four lines each. */
    Component[][] lines = new Component[2][4];

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() { return type; }

    public void setType(Material type, boolean applyPhysics) {
        this.type = type;
        lines = new Component[2][4];
    }

    /** A snapshot: a Sign for sign blocks; changes apply on update(). */
    public BlockState getState() {
        return type.name().endsWith("_SIGN") ? new Sign(this) : new BlockState(this);
    }
}
