// Stand-in for the game's SoundEvents (shared/HOST.md): not the game's code.
package net.minecraft.util;

/**
 * The toast sounds that the notifications play.
 */
public class SoundEvents {
    public static final SoundEvent field_194226_id = new SoundEvent(new ResourceLocation("minecraft", "ui.toast.in"));
    public static final SoundEvent field_194227_ie = new SoundEvent(new ResourceLocation("minecraft", "ui.toast.out"));
}
