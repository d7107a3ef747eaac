// Stand-in for the game's SimpleSound (shared/HOST.md): not the game's code.
package net.minecraft.client.audio;

import net.minecraft.util.SoundEvent;

/**
 * A sound to play once.
 */
public class SimpleSound {
    private SimpleSound(SoundEvent sound) {
    }

    public static SimpleSound func_194007_a(SoundEvent sound, float pitch, float volume) {
        return new SimpleSound(sound);
    }
}
