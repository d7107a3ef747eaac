// Stand-in for the game's Minecraft client class (shared/HOST.md): not the game's code.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.Session;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The one game instance: window, options, font, textures, sounds, game dir, session and the open
 * screen.
 */
public class Minecraft {
    private static Minecraft instance;

    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final File field_71412_D;
    /**
     * The open screen, or null.
     */
    public Screen currentScreen;
    private final MainWindow window = new MainWindow(854, 480, 2);
    private final TextureManager textureManager = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();
    private final Session session;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(File gameDir, String playerName) {
        instance = this;
        this.field_71412_D = gameDir;
        this.session = new Session(playerName);
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    /**
     * Shows the screen, built for the window's GUI size, or closes the open one with null.
     */
    public void func_147108_a(Screen screen) {
        this.currentScreen = screen;
        if (screen != null)
            screen.init(this, this.window.func_198107_o(), this.window.func_198087_p());
    }

    /**
     * Hands a task from any thread to the game's thread, which runs it at its next tick.
     */
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /**
     * Runs the tasks handed in so far, on the calling game thread.
     */
    public void runTasks() {
        for (Runnable task; (task = this.tasks.poll()) != null; )
            task.run();
    }

    public MainWindow func_228018_at_() {
        return this.window;
    }

    public TextureManager func_110434_K() {
        return this.textureManager;
    }

    public SoundHandler func_147118_V() {
        return this.soundHandler;
    }

    public Session func_110432_I() {
        return this.session;
    }
}
