// Stand-in for the game's Screen (shared/HOST.md): not the game's code.
package net.minecraft.client.gui.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.StringTextComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen: its widgets and children, one focused child, and the input that reaches them.
 */
public abstract class Screen extends AbstractGui implements IGuiEventListener {
    protected final List<IGuiEventListener> children = new ArrayList<>();
    protected final List<Widget> buttons = new ArrayList<>();
    protected Minecraft minecraft;
    protected FontRenderer font;
    public int width, height;
    private IGuiEventListener focused;

    protected Screen(StringTextComponent title) {
    }

    /**
     * Adds a widget that the screen draws and that takes input.
     */
    protected <T extends Widget> T addButton(T button) {
        this.buttons.add(button);
        this.children.add(button);
        return button;
    }

    protected void init() {
    }

    /**
     * Builds the screen anew for the given GUI size.
     */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.field_71466_p;
        this.width = width;
        this.height = height;
        this.buttons.clear();
        this.children.clear();
        this.focused = null;
        this.init();
    }

    /**
     * Focuses the child.
     */
    public void func_212928_a(IGuiEventListener listener) {
        this.focused = listener;
    }

    public IGuiEventListener getFocused() {
        return this.focused;
    }

    public void tick() {
    }

    public void render(int mouseX, int mouseY, float partialTicks) {
        for (Widget button : this.buttons)
            button.render(mouseX, mouseY, partialTicks);
    }

    public void renderBackground() {
    }

    public void resize(Minecraft minecraft, int width, int height) {
        this.init(minecraft, width, height);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public Minecraft getMinecraft() {
        return this.minecraft;
    }

    /**
     * Escape closes the screen; other keys go to the focused child.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            this.minecraft.func_147108_a(null);
            return true;
        }
        return this.focused != null && this.focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char character, int modifiers) {
        return this.focused != null && this.focused.charTyped(character, modifiers);
    }

    /**
     * Offers the click to the children in order; the first that takes it becomes the focused child.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (IGuiEventListener child : new ArrayList<>(this.children)) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                this.focused = child;
                return true;
            }
        }
        return false;
    }
}
