// Stand-in for the game's SoundCategory (shared/HOST.md): not the game's code.
package net.minecraft.util;

/**
 * The game's volume categories.
 */
public enum SoundCategory {
    MUSIC
}
