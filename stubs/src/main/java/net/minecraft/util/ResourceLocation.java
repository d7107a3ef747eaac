// Stand-in for the game's ResourceLocation (shared/HOST.md): not the game's code.
package net.minecraft.util;

/**
 * A resource's namespace and path: assets/NAMESPACE/PATH.
 */
public class ResourceLocation {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
