// Stand-in for the game's options (shared/HOST.md): not the game's code.
package net.minecraft.client;

import net.minecraft.util.SoundCategory;

/**
 * The game's options that the mod reads.
 */
public class GameSettings {
    /**
     * Hide-GUI flag.
     */
    public boolean field_74319_N;

    /**
     * The volume of a sound category, 0 to 1.
     */
    public float func_186711_a(SoundCategory category) {
        return 1.0F;
    }
}
