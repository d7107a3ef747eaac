// Stand-in for the game's RenderHelper (shared/HOST.md): not the game's code.
package net.minecraft.client.renderer;

/**
 * Lighting state.
 */
public class RenderHelper {
    public static void func_74518_a() {
    }
}
