// Stand-in for the Paper server API (stubs/), written from LimonCore's calls: not the real thing.
package org.bukkit.block.sign;

public enum Side { FRONT, BACK }
