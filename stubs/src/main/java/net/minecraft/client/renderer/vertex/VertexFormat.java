// Stand-in for the game's VertexFormat (shared/HOST.md): not the game's code.
package net.minecraft.client.renderer.vertex;

/**
 * A layout of vertex data.
 */
public class VertexFormat {
}
