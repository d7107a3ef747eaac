// The example (shared/HOST.md, "The start"): it plays the game's part so that a mod can be started
// and used on the stand-in. It is neither the game nor Forge.
package example;

import net.minecraft.client.MainWindow;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the game, loads the mod, then runs input lines: key N, type TEXT, click X Y, wait N, show,
 * size W H, quit.
 */
public class Start {
    private final Minecraft minecraft;
    private double mouseX = -1, mouseY = -1;

    private Start(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Usage: Start MOD_CLASS [GAME_DIR]; input lines come on standard input.
     */
    public static void main(String[] args) throws Exception {
        Start start = boot(new File(args.length > 1 ? args[1] : "run"), args[0]);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && start.command(line)) {
        }
        start.quit();
        System.exit(0);
    }

    /**
     * Makes the game in the game dir, constructs the mod class as the loader would, then posts the
     * common and client setup events on the mod bus.
     */
    public static Start boot(File gameDir, String modClassName) throws ReflectiveOperationException {
        gameDir.mkdirs();
        Minecraft minecraft = new Minecraft(gameDir, "Player");
        Class<?> modClass = Class.forName(modClassName);
        ModLoadingContext.get().setActiveModId(modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor().newInstance();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent(() -> minecraft));
        return new Start(minecraft);
    }

    /**
     * Runs one input line; false once the game is to end.
     */
    public boolean command(String line) throws IOException {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        Screen screen = this.minecraft.currentScreen;
        switch (words[0]) {
            case "key" -> {
                if (screen != null)
                    screen.keyPressed(Integer.parseInt(rest.trim()), 0, 0);
                else
                    ClientRegistry.keyPressed(Integer.parseInt(rest.trim()));
            }
            case "type" -> {
                if (screen != null)
                    rest.chars().forEach(character -> screen.charTyped((char) character, 0));
            }
            case "click" -> {
                String[] point = rest.trim().split("\\s+");
                this.mouseX = Double.parseDouble(point[0]);
                this.mouseY = Double.parseDouble(point[1]);
                if (screen != null)
                    screen.mouseClicked(this.mouseX, this.mouseY, 0);
            }
            case "wait" -> {
                for (int tick = Integer.parseInt(rest.trim()); tick > 0; tick--)
                    this.tick();
            }
            case "show" -> this.show().forEach(System.out::println);
            case "size" -> {
                String[] size = rest.trim().split("\\s+");
                MainWindow window = this.minecraft.func_228018_at_();
                window.setSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                if (screen != null)
                    screen.resize(this.minecraft, window.func_198107_o(), window.func_198087_p());
            }
            case "quit" -> {
                return false;
            }
            case "" -> {
            }
            default -> System.out.println("unknown input: " + line);
        }
        return true;
    }

    /**
     * One game tick: 50 ms pass, the tasks handed to the game run, the client tick event, the open
     * screen's tick, then a frame.
     */
    public void tick() {
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.minecraft.runTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
        if (this.minecraft.currentScreen != null)
            this.minecraft.currentScreen.tick();
        this.render();
    }

    /**
     * Renders one frame and gives each text drawn in it as "x,y text".
     */
    public List<String> show() {
        this.minecraft.field_71466_p.drawn = new ArrayList<>();
        try {
            this.render();
            return this.minecraft.field_71466_p.drawn;
        } finally {
            this.minecraft.field_71466_p.drawn = null;
        }
    }

    /**
     * Leaves the world.
     */
    public void quit() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
    }

    private void render() {
        if (this.minecraft.currentScreen != null)
            this.minecraft.currentScreen.render((int) this.mouseX, (int) this.mouseY, 0.0F);
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(ElementType.ALL));
        for (ElementType type : ElementType.values()) {
            if (type != ElementType.ALL) {
                MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(type));
                MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(type));
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(ElementType.ALL));
    }
}
