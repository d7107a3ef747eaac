// Stand-in for the game's window (shared/HOST.md): not the game's code. A hidden GLFW window whose
// OpenGL context is current on the thread that makes it, the game's thread.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

/**
 * The window, in pixels, and its GUI size at a fixed GUI scale.
 */
public class MainWindow {
    private final long handle;
    private final int guiScale;
    private int width, height;

    MainWindow(int width, int height, int guiScale) {
        this.guiScale = guiScale;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit())
            throw new IllegalStateException("GLFW could not start: no display (run under xvfb-run)");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        this.handle = GLFW.glfwCreateWindow(width, height, "NoteBlock", 0L, 0L);
        if (this.handle == 0L)
            throw new IllegalStateException("GLFW could not open a window");
        GLFW.glfwMakeContextCurrent(this.handle);
        GL.createCapabilities();
        this.setSize(width, height);
    }

    /**
     * The game's part: the window becomes width x height pixels.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        GLFW.glfwSetWindowSize(this.handle, width, height);
    }

    public int func_198107_o() {
        return (this.width + this.guiScale - 1) / this.guiScale;
    }

    public int func_198087_p() {
        return (this.height + this.guiScale - 1) / this.guiScale;
    }

    public double func_198100_s() {
        return this.guiScale;
    }

    public int func_198083_n() {
        return this.height;
    }
}
