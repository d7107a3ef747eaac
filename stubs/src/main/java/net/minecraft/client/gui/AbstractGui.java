// Stand-in for the game's AbstractGui (shared/HOST.md): not the game's code. Drawing is empty but
// for text, which goes to the font.
package net.minecraft.client.gui;

/**
 * Drawing helpers of the GUI.
 */
public abstract class AbstractGui {
    public static void fill(int left, int top, int right, int bottom, int color) {
    }

    protected void fillGradient(int left, int top, int right, int bottom, int startColor, int endColor) {
    }

    public void drawString(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, x, y, color);
    }

    public void blit(int x, int y, int u, int v, int width, int height) {
    }

    public static void blit(int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }
}
