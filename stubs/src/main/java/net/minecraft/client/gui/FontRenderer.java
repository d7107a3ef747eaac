// Stand-in for the game's font (shared/HOST.md): not the game's code. It draws nothing; while a
// frame is shown it records each text drawn with its place on the screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

/**
 * A fixed-width font: 6 units a character, 9 high.
 */
public class FontRenderer {
    public final int field_78288_b = 9;
    /**
     * While not null, each text drawn is added as "x,y text", in GUI units.
     */
    public List<String> drawn;

    public int func_78256_a(String text) {
        return text.length() * 6;
    }

    public String func_78269_a(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
    }

    public int func_211126_b(String text, float x, float y, int color) {
        if (this.drawn != null)
            this.drawn.add(String.format("%d,%d %s", Math.round(RenderSystem.screenX(x)), Math.round(RenderSystem.screenY(y)), text));
        return (int) x + this.func_78256_a(text);
    }

    public int func_175063_a(String text, float x, float y, int color) {
        return this.func_211126_b(text, x, y, color);
    }
}
