// Stand-in for the game's SoundEvent (shared/HOST.md): not the game's code.
package net.minecraft.util;

/**
 * A named sound.
 */
public class SoundEvent {
    public SoundEvent(ResourceLocation name) {
    }
}
