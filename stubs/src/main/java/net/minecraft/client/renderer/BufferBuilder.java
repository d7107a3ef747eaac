// Stand-in for the game's BufferBuilder (shared/HOST.md): not the game's code. It keeps nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

/**
 * Builds vertices: position, texture, colour, end.
 */
public class BufferBuilder {
    public void func_181668_a(int mode, VertexFormat format) {
    }

    public BufferBuilder func_225582_a_(double x, double y, double z) {
        return this;
    }

    public BufferBuilder func_225583_a_(float u, float v) {
        return this;
    }

    public BufferBuilder func_225586_a_(int red, int green, int blue, int alpha) {
        return this;
    }

    public void func_181675_d() {
    }
}
