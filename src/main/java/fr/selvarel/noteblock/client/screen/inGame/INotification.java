/*
 * Defines the contract for panels shown by ScreenNotification. draw renders one frame and returns
 * whether the panel should stay shown or start hiding. getType supplies a token for lookups, and
 * Visibility pairs each state with a sound event.
 */
package fr.selvarel.noteblock.client.screen.inGame;

import net.minecraft.client.audio.SimpleSound;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public interface INotification {
    Object NO_TOKEN = new Object();

    /**
     * delta is the number of milliseconds since the panel finished sliding in.
     */
    INotification.Visibility draw(int width, float visibility, ScreenNotification notificationScreen, long delta);

    default Object getType() {
        return NO_TOKEN;
    }

    @OnlyIn(Dist.CLIENT)
    public static enum Visibility {
        SHOW(SoundEvents.field_194226_id),
        HIDE(SoundEvents.field_194227_ie);

        private final SoundEvent sound;

        private Visibility(SoundEvent soundIn) {
            this.sound = soundIn;
        }

        public void playSound(SoundHandler handler) {
            handler.func_147682_a(SimpleSound.func_194007_a(this.sound, 1.0F, 1.0F));
        }
    }
}
