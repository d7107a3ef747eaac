// Stand-in for Forge's Dist (shared/HOST.md): not Forge's code.
package net.minecraftforge.api.distmarker;

/**
 * The physical side a class is meant for.
 */
public enum Dist {
    CLIENT
}
