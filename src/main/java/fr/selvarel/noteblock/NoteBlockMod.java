/*
 * Sets up the client side of the mod and routes game events to the music player. The constructor
 * stores the single instance, registers the client config and adds two lifecycle listeners on the
 * mod bus plus a listener object on the Forge event bus. Common setup builds the PlayerManager,
 * which reads the config through getInstance, so INSTANCE must already be set when it runs. Client
 * setup registers the three key bindings and creates the notification overlay. The tick and
 * overlay handlers do nothing while the PlayerManager is null.
 */
package fr.selvarel.noteblock;

import fr.selvarel.noteblock.client.config.NoteBlockConfiguration;
import fr.selvarel.noteblock.client.player.PlayerManager;
import fr.selvarel.noteblock.client.screen.PlayerScreen;
import fr.selvarel.noteblock.client.screen.inGame.ScreenNotification;
import fr.selvarel.noteblock.client.screen.inGame.ScreenTrackInfo;

import javax.sound.sampled.LineUnavailableException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.lwjgl.glfw.GLFW;

@Mod("noteblock")
public class NoteBlockMod {
    public static final String MODID = "noteblock";
    public static final int PLAYLIST_VERSION = 1;

    private static final String KEY_CATEGORIES = "key.categories.noteblock";
    private static final KeyBinding OPEN_PLAYER = new KeyBinding("noteblock.open_player", GLFW.GLFW_KEY_P, KEY_CATEGORIES);
    private static final KeyBinding SKIP_TRACK = new KeyBinding("noteblock.skip_track", GLFW.GLFW_KEY_N, KEY_CATEGORIES);
    private static final KeyBinding TRACK_INFO = new KeyBinding("noteblock.track_info", GLFW.GLFW_KEY_I, KEY_CATEGORIES);

    /**
     * Assigned first in the constructor; PlayerManager and the event handlers reach this object
     * through getInstance.
     */
    private static NoteBlockMod INSTANCE;

    private final NoteBlockConfiguration configurations = new NoteBlockConfiguration();
    /**
     * Created in client setup, so it is null until that event has run.
     */
    private ScreenNotification screenNotification;
    /**
     * Stays null if building the player fails in setup; each handler checks for null before using
     * it.
     */
    private PlayerManager playerManager;

    public NoteBlockMod() {
        // Must come before anything that may call getInstance, such as the PlayerManager built
        // later in setup.
        INSTANCE = this;
        this.configurations.register(ModLoadingContext.get());

        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::doClientStuff);
        // Logout, tick and overlay events are posted on the game's Forge bus, not the mod bus, so
        // the handlers are registered there.
        MinecraftForge.EVENT_BUS.register(new RegistryEvents());
    }

    public static NoteBlockMod getInstance() {
        return INSTANCE;
    }

    public NoteBlockConfiguration.Client getConfigurations() {
        return this.configurations.getClient();
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    /**
     * If no audio output line can be obtained, LineUnavailableException is caught, the trace is
     * printed and playerManager stays null, which turns off the key actions and the overlay.
     */
    private void setup(final FMLCommonSetupEvent event) {
        try {
            System.out.println("Initialize Player Manager...");
            this.playerManager = new PlayerManager();
            System.out.println("Player Manager Initialized !");
        } catch (LineUnavailableException e) {
            e.printStackTrace();
        }
    }

    private void doClientStuff(final FMLClientSetupEvent event) {
        ClientRegistry.registerKeyBinding(OPEN_PLAYER);
        ClientRegistry.registerKeyBinding(SKIP_TRACK);
        ClientRegistry.registerKeyBinding(TRACK_INFO);
        this.screenNotification = new ScreenNotification(event.getMinecraftSupplier().get());
    }

    /**
     * Inner, non-static class, so its handlers read the enclosing instance's playerManager and
     * screenNotification directly.
     */
    class RegistryEvents {

        @SubscribeEvent
        public void onClientDisconnect(ClientPlayerNetworkEvent.LoggedOutEvent event) {
            // Stops the current track on logout; the player itself is kept for the next session.
            if (playerManager != null)
                playerManager.getAudioPlayer().stopTrack();
        }

        @SubscribeEvent
        public void onClientTick(TickEvent.ClientTickEvent event) {
            // Both checks must pass, and the else-if chain acts on at most one binding per tick,
            // with opening the screen checked first.
            if (event.side.isClient() && getInstance().getPlayerManager() != null) {
                if (OPEN_PLAYER.func_151468_f())
                    Minecraft.func_71410_x().func_147108_a(new PlayerScreen());
                else if (SKIP_TRACK.func_151468_f())
                    getInstance().getPlayerManager().skipTrack();
                else if (TRACK_INFO.func_151468_f())
                    screenNotification.add(new ScreenTrackInfo(NoteBlockMod.getInstance().getPlayerManager()));
            }
        }

        @SubscribeEvent
        public void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
            if (getInstance().getPlayerManager() != null) {
                // The overlay event fires before and after each element type. Filtering on the end
                // of the whole overlay draws the notifications once per frame, whatever is shown.
                if (event.getType() == RenderGameOverlayEvent.ElementType.ALL)
                    screenNotification.render();
            }
        }
    }
}
