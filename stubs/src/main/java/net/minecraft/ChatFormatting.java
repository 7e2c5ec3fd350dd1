// Stand-in for Minecraft's ChatFormatting: chat colours and styles (nothing is coloured here).
package net.minecraft;

public enum ChatFormatting {
    GOLD, RED, WHITE
}
