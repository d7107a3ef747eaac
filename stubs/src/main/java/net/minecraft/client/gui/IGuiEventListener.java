// Stand-in for the game's IGuiEventListener (shared/HOST.md): not the game's code.
package net.minecraft.client.gui;

/**
 * Something on a screen that takes input; each method answers whether it took it.
 */
public interface IGuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean charTyped(char character, int modifiers) {
        return false;
    }
}
