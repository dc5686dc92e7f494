// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.block;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;

public class Sign extends BlockState {
    private final SignSide[] sides = new SignSide[2];

    Sign(Block block) {
        super(block);
        for (Side s : Side.values()) sides[s.ordinal()] = new SignSide(block.lines[s.ordinal()].clone());
    }

    public SignSide getSide(Side side) { return sides[side.ordinal()]; }

    /** Puts the sign back as the base state does, then writes the snapshot's text to it. */
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!super.update(force, applyPhysics)) return false;
        for (Side s : Side.values()) {
            for (int i = 0; i < 4; i++) getBlock().lines[s.ordinal()][i] = sides[s.ordinal()].line(i);
        }
        return true;
    }
}
