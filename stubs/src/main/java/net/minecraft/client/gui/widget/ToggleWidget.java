// Stand-in for the game's ToggleWidget (shared/HOST.md): not the game's code.
package net.minecraft.client.gui.widget;

import net.minecraft.util.ResourceLocation;

/**
 * An on/off widget; a click does not flip it, its users do.
 */
public class ToggleWidget extends Widget {
    private boolean stateTriggered;

    public ToggleWidget(int x, int y, int width, int height, boolean triggered) {
        super(x, y, width, height, "");
        this.stateTriggered = triggered;
    }

    /**
     * Sets the texture offsets; nothing is drawn here.
     */
    public void func_191751_a(int u, int v, int triggeredOffsetU, int hoverOffsetV, ResourceLocation texture) {
    }

    public void func_191753_b(boolean triggered) {
        this.stateTriggered = triggered;
    }

    public boolean func_191754_c() {
        return this.stateTriggered;
    }
}
