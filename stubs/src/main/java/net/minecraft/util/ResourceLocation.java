// Stand-in for the game's ResourceLocation (shared/HOST.md): not the game's code.
package net.minecraft.util;

/**
 * A resource's namespace and path: assets/NAMESPACE/PATH.
 */
public class ResourceLocation {
    public ResourceLocation(String namespace, String path) {
    }
}
