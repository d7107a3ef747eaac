// Stand-in for the game's Tessellator (shared/HOST.md): not the game's code. It draws nothing.
package net.minecraft.client.renderer;

/**
 * Holds the buffer that quads are built in.
 */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return this.buffer;
    }

    public void func_78381_a() {
    }
}
