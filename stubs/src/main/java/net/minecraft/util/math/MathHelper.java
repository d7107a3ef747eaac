// Stand-in for the game's MathHelper (shared/HOST.md): not the game's code.
package net.minecraft.util.math;

/**
 * Clamps.
 */
public class MathHelper {
    public static int func_76125_a(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
