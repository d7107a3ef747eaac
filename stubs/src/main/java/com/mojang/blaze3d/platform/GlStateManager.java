// Stand-in for the game's GlStateManager (shared/HOST.md): not the game's code.
package com.mojang.blaze3d.platform;

/**
 * Blend factors.
 */
public class GlStateManager {
    public enum SourceFactor {
        ZERO,
        SRC_ALPHA
    }

    public enum DestFactor {
        ONE,
        ONE_MINUS_SRC_ALPHA
    }
}
