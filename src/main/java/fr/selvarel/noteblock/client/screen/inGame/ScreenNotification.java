/*
 * Shows notifications as panels that slide in from the right edge of the screen, with one display
 * slot. add puts a notification into a one-entry queue. On each render call the slot is drawn, and
 * once its panel has finished hiding, the queued entry moves into the slot. NotificationInstance
 * keeps each panel's animation clock and asks the notification every frame whether to stay shown
 * or hide.
 */
package fr.selvarel.noteblock.client.screen.inGame;

import com.google.common.collect.EvictingQueue;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.util.Util;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ScreenNotification extends AbstractGui {
    private final Minecraft mc;
    /**
     * A single display slot; the slot's index sets the panel's vertical offset and depth.
     */
    private final ScreenNotification.NotificationInstance<?>[] visible = new ScreenNotification.NotificationInstance[1];
    /**
     * Holds at most one waiting notification, so adding another while one waits evicts the older
     * one.
     */
    private final EvictingQueue<INotification> notificationQueues = EvictingQueue.create(1);

    public ScreenNotification(Minecraft mcIn) {
        this.mc = mcIn;
    }

    @Override
    public void fillGradient(int left, int top, int right, int bottom, int startColor, int endColor) {
        super.fillGradient(left, top, right, bottom, startColor, endColor);
    }

    public void render() {
        // Nothing is drawn or taken from the queue while this settings flag is set.
        if (!this.mc.field_71474_y.field_74319_N) {
            RenderHelper.func_74518_a();

            for(int i = 0; i < this.visible.length; ++i) {
                ScreenNotification.NotificationInstance<?> instance = this.visible[i];
                if (instance != null && instance.render(this.mc.func_228018_at_().func_198107_o(), i)) {
                    this.visible[i] = null;
                }

                // A slot freed this frame is refilled at once, so the next panel starts on the
                // same frame the last one ends.
                if (this.visible[i] == null && !this.notificationQueues.isEmpty()) {
                    this.visible[i] = new ScreenNotification.NotificationInstance<>(this.notificationQueues.remove());
                }
            }

        }
    }

    @Nullable
    public <T extends INotification> T getNotification(Class<? extends T> notificationClass, Object type) {
        for (ScreenNotification.NotificationInstance<?> instance : this.visible) {
            if (instance != null && notificationClass.isAssignableFrom(instance.getNotification().getClass()) && instance.getNotification().getType().equals(type)) {
                return (T) instance.getNotification();
            }
        }

        for (INotification notification : notificationQueues) {
            if (notificationClass.isAssignableFrom(notification.getClass()) && notification.getType().equals(type)) {
                return (T) notification;
            }
        }

        return null;
    }

    public void clear() {
        Arrays.fill(this.visible, null);
        this.notificationQueues.clear();
    }

    public void add(INotification notificationIn) {
        this.notificationQueues.add(notificationIn);
    }

    public Minecraft getMinecraft() {
        return this.mc;
    }

    @OnlyIn(Dist.CLIENT)
    class NotificationInstance<T extends INotification> {
        private final T notification;
        /**
         * -1 marks an instance that has not rendered yet; the first render sets the clock and
         * plays the SHOW sound.
         */
        private long animationTime = -1L;
        /**
         * Last time the panel was still sliding in; draw receives the time elapsed since then.
         */
        private long visibleTime = -1L;
        private INotification.Visibility visibility = INotification.Visibility.SHOW;

        private NotificationInstance(T notification) {
            this.notification = notification;
        }

        public T getNotification() {
            return this.notification;
        }

        private float getVisibility(long delta) {
            // Eases over 600 ms: 300 ms in gives 0.5, squared to 0.25, which HIDE turns into 0.75.
            float f = MathHelper.func_76131_a((delta - this.animationTime) / 600.0F, 0.0F, 1.0F);
            f *= f;
            return this.visibility == INotification.Visibility.HIDE ? 1.0F - f : f;
        }

        public boolean render(int width, int index) {
            long now = Util.func_211177_b();
            if (this.animationTime == -1L) {
                this.animationTime = now;
                this.visibility.playSound(ScreenNotification.this.mc.func_147118_V());
            }

            if (this.visibility == INotification.Visibility.SHOW && now - this.animationTime <= 600L) {
                this.visibleTime = now;
            }

            RenderSystem.pushMatrix();
            // At full visibility the panel's left edge sits 160 units from the right edge; at zero
            // it lies off screen.
            RenderSystem.translatef(width - 160.0F * this.getVisibility(now), index * 32, 500 + index);
            INotification.Visibility visibility = this.notification.draw(width, this.getVisibility(now), ScreenNotification.this, now - this.visibleTime);
            RenderSystem.popMatrix();
            if (visibility != this.visibility) {
                // Backdates the clock by the part of the slide not yet done, so the new direction
                // starts from the current position instead of restarting. For example, from a
                // fully shown panel (visibility 1) this sets animationTime to now, and HIDE then
                // begins at 1.
                this.animationTime = now - (int) ((1.0F - this.getVisibility(now)) * 600.0F);
                this.visibility = visibility;
                this.visibility.playSound(ScreenNotification.this.mc.func_147118_V());
            }

            // True once a HIDE slide has run past 600 ms, which tells render to free the slot.
            return this.visibility == INotification.Visibility.HIDE && now - this.animationTime > 600L;
        }
    }
}
