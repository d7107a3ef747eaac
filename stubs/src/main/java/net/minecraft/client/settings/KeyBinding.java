// Stand-in for the game's KeyBinding (shared/HOST.md): not the game's code.
package net.minecraft.client.settings;

/**
 * A key binding; it counts the presses of its key made while no screen is open.
 */
public class KeyBinding {
    private final int keyCode;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /**
     * True once for each press not yet taken.
     */
    public boolean func_151468_f() {
        if (this.pressTime == 0)
            return false;
        this.pressTime--;
        return true;
    }

    /**
     * The game's part: a key pressed while no screen is open.
     */
    public void press(int keyCode) {
        if (keyCode == this.keyCode)
            this.pressTime++;
    }
}
