// Stand-in for the game's Util (shared/HOST.md): not the game's code.
package net.minecraft.util;

/**
 * The game's clock.
 */
public class Util {
    /**
     * Milliseconds of a monotonic clock.
     */
    public static long func_211177_b() {
        return System.nanoTime() / 1000000L;
    }
}
