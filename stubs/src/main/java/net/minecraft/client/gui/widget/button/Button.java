// Stand-in for the game's Button (shared/HOST.md): not the game's code.
package net.minecraft.client.gui.widget.button;

import net.minecraft.client.gui.widget.Widget;

/**
 * A widget that calls its press handler when clicked.
 */
public class Button extends Widget {
    private final IPressable onPress;

    public Button(int x, int y, int width, int height, String text, IPressable onPress) {
        super(x, y, width, height, text);
        this.onPress = onPress;
    }

    protected void onClick(double mouseX, double mouseY) {
        this.onPress.onPress(this);
    }

    public interface IPressable {
        void onPress(Button button);
    }
}
