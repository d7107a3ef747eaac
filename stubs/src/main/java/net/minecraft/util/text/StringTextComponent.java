// Stand-in for the game's StringTextComponent (shared/HOST.md): not the game's code.
package net.minecraft.util.text;

/**
 * A plain text.
 */
public class StringTextComponent {
    public StringTextComponent(String text) {
    }
}
