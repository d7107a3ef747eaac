// Stand-in for the game's ImageButton (shared/HOST.md): not the game's code. Its texture is not drawn.
package net.minecraft.client.gui.widget.button;

import net.minecraft.util.ResourceLocation;

/**
 * A button drawn from a texture region.
 */
public class ImageButton extends Button {
    public ImageButton(int x, int y, int width, int height, int u, int v, int hoverOffsetV, ResourceLocation texture, IPressable onPress) {
        super(x, y, width, height, "", onPress);
    }
}
