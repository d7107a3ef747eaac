// Stand-in for the game's Widget (shared/HOST.md): not the game's code.
package net.minecraft.client.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;

/**
 * A rectangle of the screen that can be clicked; its message is drawn centred on it.
 */
public abstract class Widget extends AbstractGui implements IGuiEventListener {
    public int x, y;
    public boolean visible = true, active = true;
    protected int width, height;
    protected boolean focused;
    private String message;

    public Widget(int x, int y, int width, int height, String message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void render(int mouseX, int mouseY, float partialTicks) {
        if (this.visible && !this.message.isEmpty()) {
            FontRenderer font = Minecraft.func_71410_x().field_71466_p;
            font.func_175063_a(this.message, this.x + (this.width - font.func_78256_a(this.message)) / 2f, this.y + (this.height - 8) / 2f, 0xFFFFFF);
        }
    }

    /**
     * True when an active, visible widget is clicked inside its bounds with the left button.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (this.active && this.visible && button == 0 && this.isInside(mouseX, mouseY)) {
            this.onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    protected boolean isInside(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    public boolean isFocused() {
        return this.focused;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
