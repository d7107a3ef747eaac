// Stand-in for the game's SoundHandler (shared/HOST.md): not the game's code. It plays nothing.
package net.minecraft.client.audio;

/**
 * Plays the game's sounds.
 */
public class SoundHandler {
    public void func_147682_a(SimpleSound sound) {
    }
}
