// Stand-in for the game's I18n (shared/HOST.md): not the game's code. It gives the key itself.
package net.minecraft.client.resources;

/**
 * Translates keys.
 */
public class I18n {
    public static String func_135052_a(String key, Object... parameters) {
        return key;
    }
}
