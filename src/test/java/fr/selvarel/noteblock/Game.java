package fr.selvarel.noteblock;

import static org.junit.jupiter.api.Assertions.fail;

import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sun.net.httpserver.HttpServer;

import example.Start;

import fr.selvarel.noteblock.client.player.PlayerManager;
import fr.selvarel.noteblock.client.screen.PlayerScreen;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;

/**
 * Test helper: boots the stand-in game with the mod as the example does, serves generated WAV
 * tracks on 127.0.0.1, and types input lines as a player would.
 */
public final class Game {
    public static Start start;
    private static HttpServer server;

    private Game() {
    }

    /**
     * Boots the game in the game dir and serves a.wav (30 s, 440 Hz), b.wav (20 s, 880 Hz) and
     * tone.ogg, a stream: sent with no length.
     */
    public static void boot(Path gameDir) throws Exception {
        byte[] a = wav(30, 440), b = wav(20, 880);
        byte[] ogg;
        try (var in = Game.class.getResourceAsStream("/tone.ogg")) {
            ogg = in.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/a.wav") ? a : path.equals("/b.wav") ? b : ogg;
            exchange.getResponseHeaders().add("Connection", "close");
            exchange.sendResponseHeaders(200, body == ogg ? 0 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (IOException closedByPlayer) {
                // lavaplayer may close the connection before the end.
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        start = Start.boot(gameDir.toFile(), NoteBlockMod.class.getName());
    }

    public static String link(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public static void input(String... lines) {
        try {
            for (String line : lines)
                start.command(line);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static List<String> show() {
        return start.show();
    }

    public static PlayerManager manager() {
        return NoteBlockMod.getInstance().getPlayerManager();
    }

    public static PlayerScreen screen() {
        return (PlayerScreen) Minecraft.func_71410_x().currentScreen;
    }

    /**
     * Opens the player with P, empties the search field, types the text and presses Enter.
     */
    public static void search(String text) {
        if (screen() == null)
            input("key 80", "wait 1");
        retype(250, 10, text);
        input("key 257");
    }

    /**
     * Clicks the text field at X, Y, empties it and types the text.
     */
    public static void retype(int x, int y, String text) {
        input("click " + x + " " + y);
        for (int i = 0; i < 80; i++)
            input("key 259");
        input("type " + text);
    }

    /**
     * Lets ticks pass until the condition holds, for 10 s at most.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int tick = 0; tick < 200; tick++) {
            if (condition.getAsBoolean())
                return;
            input("wait 1");
        }
        fail(what);
    }

    /**
     * Loads the link and waits until it is queued, or until its first frames are played, then one
     * tick more, in which the game lists it. A track stopped before its first frames leaves the
     * audio thread waiting on it for the stream's 10 s timeout.
     */
    public static void load(String link) {
        int queued = manager().getTrackScheduler().getQueue().size();
        boolean playing = manager().getAudioPlayer().getPlayingTrack() != null;
        search(link);
        waitFor("loaded " + link, () -> !playing && manager().getAudioPlayer().getPlayingTrack() != null
                && manager().getAudioPlayer().getPlayingTrack().getPosition() > 0
                || manager().getTrackScheduler().getQueue().size() > queued);
        input("wait 1");
    }

    /**
     * Closes the screen, stops the track and empties the queue and the playlist. A track just
     * started is stopped only once its first frames are out, as in load.
     */
    public static void reset() {
        Minecraft.func_71410_x().func_147108_a(null);
        manager().getTrackScheduler().getQueue().clear();
        manager().getAudioPlayer().setPaused(false);
        AudioTrack playing = manager().getAudioPlayer().getPlayingTrack();
        if (playing != null)
            waitFor("first frames of " + playing.getIdentifier(), () -> playing.getPosition() > 0 || manager().getAudioPlayer().getPlayingTrack() != playing);
        manager().getAudioPlayer().stopTrack();
        manager().cachedPlaylist.clear();
    }

    /**
     * A 16-bit stereo 44100 Hz WAV file of a sine tone.
     */
    public static byte[] wav(int seconds, int hertz) {
        int frames = 44100 * seconds;
        ByteBuffer data = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + frames * 4).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(frames * 4);
        for (int frame = 0; frame < frames; frame++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * hertz * frame / 44100.0));
            data.putShort(sample).putShort(sample);
        }
        return data.array();
    }
}
