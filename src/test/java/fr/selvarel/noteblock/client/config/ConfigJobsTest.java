/*
 * Checks that volume, mute, balance, pan and the sample format survive a restart through the
 * client config file. A first game runs in a child JVM with scripted input, writes the file and
 * quits. The file is then edited by plain text replacement, and a second game boots in this JVM on
 * the same directory, so every test sees the edited settings. Method order matters because the
 * last test unmutes and rewrites the file.
 */
package fr.selvarel.noteblock.client.config;

import static fr.selvarel.noteblock.Game.input;
import static fr.selvarel.noteblock.Game.link;
import static fr.selvarel.noteblock.Game.load;
import static fr.selvarel.noteblock.Game.manager;
import static fr.selvarel.noteblock.Game.show;
import static fr.selvarel.noteblock.Game.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Start;

import fr.selvarel.noteblock.Game;
import fr.selvarel.noteblock.NoteBlockMod;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.FloatControl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings kept in the client config file (shared/JOBS.md 6 and 12): a first game, run by the
 * example in its own process, sets them; the file is edited; then the game starts again here.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigJobsTest {

    @TempDir
    static Path gameDir;
    static String firstConfig;

    @BeforeAll
    static void playThenStartAgain() throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // The child gets this JVM's class path and reads its input from stdin; merging stderr into
        // stdout leaves a single pipe to drain.
        Process game = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Start.class.getName(),
                NoteBlockMod.class.getName(), gameDir.toString()).redirectErrorStream(true).start();
        try (OutputStream input = game.getOutputStream()) {
            // Opens the player with P, sets the volume to 50 and turns mute on with the two
            // clicks, then quits so the config is written.
            input.write("key 80\nwait 1\nclick 390 225\nclick 340 225\nquit\n".getBytes(StandardCharsets.UTF_8));
        }
        // Draining the output keeps the child from blocking on a full pipe before it exits.
        game.getInputStream().transferTo(OutputStream.nullOutputStream());
        assertTrue(game.waitFor(60, TimeUnit.SECONDS));

        Path file = gameDir.resolve("config/noteblock-client.toml");
        firstConfig = Files.readString(file);
        // Each replace does nothing when its exact text is missing, so a changed default or
        // different spacing in the file would keep the old value and make the tests below fail,
        // not this setup.
        Files.writeString(file, firstConfig.replace("balance = 0.0", "balance = 0.5").replace("pan = 0.0", "pan = -0.25")
                .replace("\"COMMON_PCM_S16_BE\"", "\"COMMON_PCM_S16_LE\""));
        Game.boot(gameDir);
    }

    private static FloatControl control(FloatControl.Type type) {
        return (FloatControl) manager().getSourceDataLine().getControl(type);
    }

    @Test
    void volumeAndMuteSetInTheGameComeBackAtTheNextStart() {
        assertTrue(firstConfig.contains("volume = 50"), firstConfig);
        assertTrue(firstConfig.contains("mute = true"), firstConfig);

        // A volume of 50% gives 20·log10(0.5) ≈ -6.02 dB.
        assertEquals(-6.02F, control(FloatControl.Type.MASTER_GAIN).getValue(), 0.01F);
        assertTrue(((BooleanControl) manager().getSourceDataLine().getControl(BooleanControl.Type.MUTE)).getValue());
        input("key 80", "wait 1");
        assertTrue(show().contains("357,224 Volume: 50%"));
    }

    @Test
    void balanceAndPanFromTheFileAreAppliedToTheLine() {
        // The config keeps the edited 0.5 as written, even though the line's pan control ends up
        // at the pan value.
        assertEquals(0.5, NoteBlockMod.getInstance().getConfigurations().balance.get());
        // A stereo line has one stereo position: pan, applied after balance, sets both controls.
        assertEquals(-0.25F, control(FloatControl.Type.PAN).getValue(), 0.001F);
    }

    /**
     * Runs last because it unmutes and rewrites the file, and the mute checks above rely on the
     * first game's values being untouched.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void aLittleEndianFormatFromTheFilePlays() throws IOException {
        assertFalse(manager().getSourceDataLine().getFormat().isBigEndian());
        // The mute set in the first game is taken off with its toggle.
        input("key 80", "wait 1", "click 340 225");
        assertTrue(Files.readString(gameDir.resolve("config/noteblock-client.toml")).contains("mute = false"));

        Path speaker = Path.of(System.getenv("SPEAKER_FILE"));
        // Only the bytes the speaker file gains from here on are scanned, so sound from earlier
        // tests can't pass the check.
        long from = Files.size(speaker);
        load(link("a.wav"));
        waitFor("the tone reaches the speaker", () -> loudness(speaker, from) > 1000);
    }

    /**
     * The largest little-endian sample written to the file since the offset.
     */
    private static int loudness(Path file, long from) {
        // Reads 4-byte frames and takes the first two bytes of each as a little-endian signed
        // sample; a trailing partial frame is skipped, and an I/O error counts as silence. For
        // example, bytes 0x40 and 0x1F give 0x1F40 = 8000, the peak of the generated tone and well
        // over the 1000 threshold.
        try (RandomAccessFile speaker = new RandomAccessFile(file.toFile(), "r")) {
            int loudest = 0;
            speaker.seek(from);
            byte[] frame = new byte[4];
            while (speaker.read(frame) == 4)
                loudest = Math.max(loudest, Math.abs((short) ((frame[1] << 8) | (frame[0] & 0xFF))));
            return loudest;
        } catch (IOException e) {
            return 0;
        }
    }
}
