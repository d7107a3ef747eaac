// Stand-in for Forge's ClientRegistry (shared/HOST.md): not Forge's code.
package net.minecraftforge.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers key bindings with the game.
 */
public class ClientRegistry {
    private static final List<KeyBinding> KEY_BINDINGS = new CopyOnWriteArrayList<>();

    public static void registerKeyBinding(KeyBinding keyBinding) {
        KEY_BINDINGS.add(keyBinding);
    }

    /**
     * The game's part: a key pressed while no screen is open reaches the bindings registered on it.
     */
    public static void keyPressed(int keyCode) {
        KEY_BINDINGS.forEach(keyBinding -> keyBinding.press(keyCode));
    }
}
