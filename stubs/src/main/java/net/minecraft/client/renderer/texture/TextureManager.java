// Stand-in for the game's TextureManager (shared/HOST.md): not the game's code. Binding draws nothing.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/**
 * Binds textures.
 */
public class TextureManager {
    public void func_110577_a(ResourceLocation texture) {
    }
}
