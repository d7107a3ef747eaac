// Stand-in for the game's AbstractSlider (shared/HOST.md): not the game's code.
package net.minecraft.client.gui.widget;

import net.minecraft.client.GameSettings;

/**
 * A slider of a value from 0 to 1; a click sets the value from the mouse x along it.
 */
public abstract class AbstractSlider extends Widget {
    protected double value;

    protected AbstractSlider(GameSettings options, int x, int y, int width, int height, double value) {
        super(x, y, width, height, "");
        this.value = value;
    }

    protected int getYImage(boolean hovered) {
        return 0;
    }

    protected void onClick(double mouseX, double mouseY) {
        this.value = Math.min(1.0D, Math.max(0.0D, (mouseX - (this.x + 4)) / (this.width - 8)));
        this.applyValue();
        this.updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
