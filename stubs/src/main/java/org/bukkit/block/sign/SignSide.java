// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.block.sign;

import net.kyori.adventure.text.Component;

public class SignSide {
    private final Component[] lines;

    public SignSide(Component[] lines) { this.lines = lines; }

    public Component line(int index) { return lines[index] == null ? Component.empty() : lines[index]; }

    public void line(int index, Component line) { lines[index] = line; }
}
