// Stand-in for the game's RenderSystem (shared/HOST.md): not the game's code. It changes no GL state;
// it keeps only the translation and scale, so that the font can tell where a text lands.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Render state.
 */
public class RenderSystem {
    private static final Deque<double[]> MATRICES = new ArrayDeque<>();
    private static double[] matrix = {0.0D, 0.0D, 1.0D};

    public static void pushMatrix() {
        MATRICES.push(matrix.clone());
    }

    public static void popMatrix() {
        matrix = MATRICES.pop();
    }

    public static void translatef(float x, float y, float z) {
        matrix[0] += matrix[2] * x;
        matrix[1] += matrix[2] * y;
    }

    public static void scaled(double x, double y, double z) {
        matrix[2] *= x;
    }

    /**
     * Where x of the current matrix lands on the screen.
     */
    public static double screenX(float x) {
        return matrix[0] + matrix[2] * x;
    }

    public static double screenY(float y) {
        return matrix[1] + matrix[2] * y;
    }

    public static void disableTexture() {
    }

    public static void enableTexture() {
    }

    public static void color4f(float red, float green, float blue, float alpha) {
    }

    public static void color3f(float red, float green, float blue) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor srcColor, GlStateManager.DestFactor dstColor, GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
    }

    public static void disableAlphaTest() {
    }

    public static void enableAlphaTest() {
    }

    public static void shadeModel(int mode) {
    }

    public static void disableDepthTest() {
    }
}
