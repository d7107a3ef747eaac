// Stand-in for the game's TextFieldWidget (shared/HOST.md): not the game's code.
package net.minecraft.client.gui.widget;

import net.minecraft.client.gui.FontRenderer;

/**
 * A one-line text field: a click focuses it, typing appends, Backspace deletes.
 */
public class TextFieldWidget extends Widget {
    private final FontRenderer font;
    private String text = "";
    private int maxLength = 32;
    private boolean canLoseFocus = true;

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, String message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /**
     * Whether a click outside unfocuses it.
     */
    public void func_146205_d(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    public void func_146203_f(int maxLength) {
        this.maxLength = maxLength;
        this.func_146180_a(this.text);
    }

    public void func_146189_e(boolean visible) {
        this.visible = visible;
    }

    public boolean func_146176_q() {
        return this.visible;
    }

    /**
     * The cursor's blink; nothing is drawn here.
     */
    public void func_146178_a() {
    }

    public String func_146179_b() {
        return this.text;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.visible)
            return false;
        boolean inside = this.isInside(mouseX, mouseY);
        if (inside || this.canLoseFocus)
            this.focused = inside;
        return inside;
    }

    /**
     * Appends with no filter, unlike the game's field, which inserts at its cursor and drops
     * disallowed characters.
     */
    public boolean charTyped(char character, int modifiers) {
        if (!this.visible || !this.focused)
            return false;
        this.func_146180_a(this.text + character);
        return true;
    }

    /**
     * Only Backspace (259) is handled, dropping the last character; the game's field edits at a
     * cursor and also takes other keys.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!this.visible || !this.focused || keyCode != 259)
            return false;
        if (!this.text.isEmpty())
            this.text = this.text.substring(0, this.text.length() - 1);
        return true;
    }

    public void render(int mouseX, int mouseY, float partialTicks) {
        if (this.visible && !this.text.isEmpty())
            this.font.func_175063_a(this.text, this.x + 4, this.y + (this.height - 8) / 2f, 0xE0E0E0);
    }
}
