// Stand-in for the game's DefaultVertexFormats (shared/HOST.md): not the game's code.
package net.minecraft.client.renderer.vertex;

/**
 * The vertex layouts the mod draws with.
 */
public class DefaultVertexFormats {
    public static final VertexFormat field_181705_e = new VertexFormat();
    public static final VertexFormat field_181709_i = new VertexFormat();
}
