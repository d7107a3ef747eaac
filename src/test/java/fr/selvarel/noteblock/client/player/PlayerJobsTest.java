/*
 * Drives the mod end to end. One game boots for the whole class, and tests type keys and clicks or
 * call the manager directly. After each test, Game.reset closes the screen, empties the queue and
 * playlist and stops the track, so the next test starts from silence. The served WAV tracks give
 * known lengths and tones, and the speaker file holds the bytes actually written to the line.
 */
package fr.selvarel.noteblock.client.player;

import static fr.selvarel.noteblock.Game.input;
import static fr.selvarel.noteblock.Game.link;
import static fr.selvarel.noteblock.Game.load;
import static fr.selvarel.noteblock.Game.manager;
import static fr.selvarel.noteblock.Game.screen;
import static fr.selvarel.noteblock.Game.show;
import static fr.selvarel.noteblock.Game.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;

import fr.selvarel.noteblock.Game;
import fr.selvarel.noteblock.NoteBlockMod;
import fr.selvarel.noteblock.client.config.NoteBlockConfiguration;
import fr.selvarel.noteblock.client.screen.PlayerScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.FloatControl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The player's jobs (shared/JOBS.md 1-7, 10, 11, 13, 14), through the mod as the stand-in game runs it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayerJobsTest {

    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(gameDir);
    }

    @AfterEach
    void reset() {
        Game.reset();
    }

    private static AudioPlayer player() {
        return manager().getAudioPlayer();
    }

    /**
     * Throws when nothing plays, so call it only after a track is known to be playing.
     */
    private static long position() {
        return player().getPlayingTrack().getPosition();
    }

    @Test
    void startRegistersConfigAndBuildsThePlayer() {
        assertTrue(Files.isRegularFile(gameDir.resolve("config/noteblock-client.toml")));
        assertTrue(manager().getAudioProcessThread().isAlive());
        assertTrue(manager().getSourceDataLine().isRunning());
    }

    @Test
    void keyPOpensThePlayerAndEscapeClosesIt() {
        input("key 80", "wait 1");
        assertNotNull(screen());
        input("key 256");
        assertNull(screen());
    }

    @Test
    void linksPlayThroughTheSpeakerAndADuplicateIsQueuedButListedOnce() throws IOException {
        Path speaker = Path.of(System.getenv("SPEAKER_FILE"));
        long before = Files.size(speaker);
        load(link("a.wav"));
        load(link("b.wav"));
        load(link("a.wav"));

        // a plays while b and the second a wait in the queue, yet the list and the cache keep one
        // row per distinct link, hence 2.
        assertEquals(link("a.wav"), player().getPlayingTrack().getIdentifier());
        List<String> queued = manager().getTrackScheduler().getQueue().stream().map(AudioTrack::getIdentifier).toList();
        assertEquals(List.of(link("b.wav"), link("a.wav")), queued);
        assertEquals(2, screen().playlist.children().size());
        assertEquals(2, manager().cachedPlaylist.size());
        // A row from a direct link has no source type.
        assertNull(screen().playlist.children().get(0).getSourceType());

        // Waits for more than 44100 * 4 = 176400 new bytes, then counts the non-zero bytes among
        // them; more than 44100 means the tone was written, not silence.
        waitFor("sound reaches the speaker", () -> sizeOf(speaker) > before + 44100 * 4);
        byte[] played = Files.readAllBytes(speaker);
        int loud = 0;
        for (int i = (int) before; i < played.length; i++)
            loud += played[i] != 0 ? 1 : 0;
        assertTrue(loud > 44100, "the tone is heard");
    }

    @Test
    void aLoadedTrackIsListedOnTheGameThreadOnly() throws InterruptedException {
        Game.search(link("b.wav"));
        // Polls for up to 100 × 50 ms = 5 s, then waits 500 ms more without letting a tick run, so
        // a row could appear only if the loader's thread added it.
        for (int wait = 0; wait < 100 && player().getPlayingTrack() == null; wait++)
            Thread.sleep(50);
        Thread.sleep(500);
        assertTrue(screen().playlist.children().isEmpty(), "not listed by the loader's thread");
        input("wait 1");
        assertEquals(1, screen().playlist.children().size());
    }

    private static long sizeOf(Path file) {
        try {
            return Files.size(file);
        } catch (IOException e) {
            return 0;
        }
    }

    @Test
    void searchWithoutTheServersOnlyPrintsTheFailure() {
        // Plain words are not a link, so a search is tried; with no servers reachable it only
        // fails, leaving the screen open and nothing playing or listed.
        Game.search("some words");
        input("wait 40");
        assertNotNull(screen());
        assertNull(player().getPlayingTrack());
        assertTrue(screen().playlist.children().isEmpty());
    }

    @Test
    void playPauseStopAndSeek() {
        load(link("a.wav"));
        waitFor("playing", () -> position() > 1000);
        // The player must be paused two ticks after the click, and twenty more ticks must leave
        // the position unchanged.
        input("click 10 225", "wait 2");
        assertTrue(player().isPaused());
        long paused = position();
        input("wait 20");
        assertEquals(paused, position(), "a paused track stays put");
        input("click 10 225");
        assertFalse(player().isPaused());

        long beforeForward = position();
        // The 10 s jumps are checked with slack: forward must gain at least 9000 ms and back must
        // lose at least 8000 ms, because playback keeps moving around the jump.
        input("click 82 225");
        waitFor("forward 10 s", () -> position() >= beforeForward + 9000);
        long beforeBack = position();
        input("click 52 225");
        waitFor("back 10 s", () -> position() <= beforeBack - 8000);

        input("click 67 225");
        assertNull(player().getPlayingTrack());
    }

    @Test
    void pauseWithNothingPlayingAndBackNearTheStartAreHarmless() {
        // Pausing with no track must not leave the player paused, and going back 10 s from about
        // half a second must land near the start instead of failing.
        manager().pause();
        assertFalse(player().isPaused());
        load(link("a.wav"));
        waitFor("playing", () -> position() > 500);
        manager().back(10);
        waitFor("back to the start", () -> position() < 500);
    }

    @Test
    void skipByButtonAndByKeyNFollowsTheQueue() {
        load(link("a.wav"));
        load(link("b.wav"));
        // peek reads b without taking it from the queue; the skip button must make that same
        // instance play and select its row.
        AudioTrack b = manager().getTrackScheduler().getQueue().peek();
        input("click 97 225");
        assertSame(b, player().getPlayingTrack());
        assertSame(b, screen().playlist.getSelected().getAudioTrack());

        load(link("a.wav"));
        // With the screen closed, N skips to the queued a.
        input("key 256", "key 78", "wait 1");
        assertEquals(link("a.wav"), player().getPlayingTrack().getIdentifier());
        AudioTrack last = player().getPlayingTrack();
        input("key 78", "wait 1");
        assertSame(last, player().getPlayingTrack(), "with an empty queue the track keeps playing");
    }

    @Test
    void theNextQueuedTrackStartsWhenOneEnds() {
        // tone.ogg plays first and a.wav waits; the end of the short tone must start a.wav from
        // the queue, leaving the queue empty.
        load(link("tone.ogg"));
        load(link("a.wav"));
        waitFor("a.wav after the 3 s tone", () -> player().getPlayingTrack() != null
                && player().getPlayingTrack().getIdentifier().equals(link("a.wav")));
        assertTrue(manager().getTrackScheduler().getQueue().isEmpty());
    }

    @Test
    void muteAndVolumeSliderActOnTheLineAndTheConfig() {
        FloatControl gain = (FloatControl) manager().getSourceDataLine().getControl(FloatControl.Type.MASTER_GAIN);
        BooleanControl mute = (BooleanControl) manager().getSourceDataLine().getControl(BooleanControl.Type.MUTE);
        NoteBlockConfiguration.Client config = NoteBlockMod.getInstance().getConfigurations();
        // Toggling mute flips both the line's mute control and the saved config.
        input("key 80", "wait 1", "click 340 225");
        assertTrue(mute.getValue());
        assertTrue(config.mute.get());
        input("click 340 225");
        assertFalse(mute.getValue());

        // Moving the slider to its low end sets volume 0, so the gain sits at the control's
        // minimum and the label reads off; 390 sets 50, which is -6.02 dB.
        input("click 359 225");
        assertEquals(gain.getMinimum(), gain.getValue());
        assertEquals(0, (int) config.masterGain.get());
        assertTrue(show().stream().anyMatch(text -> text.endsWith("Volume: options.off")));
        input("click 390 225");
        assertEquals(50, (int) config.masterGain.get());
        assertEquals(-6.02F, gain.getValue(), 0.01F);
        assertTrue(show().stream().anyMatch(text -> text.endsWith("Volume: 50%")));
    }

    @Test
    void timelineStreamLabelAndSearchHint() {
        input("key 80", "wait 1");
        // The search hint shows only while the field is empty; after load the field holds the
        // link, so the hint must be gone.
        assertTrue(show().contains("117,8 noteblock.player.search"));
        load(link("a.wav"));
        waitFor("playing", () -> position() > 1000);
        // Elapsed time shown against the 30 s length of a.wav.
        assertTrue(show().stream().anyMatch(text -> text.matches("\\d+,205 \\d\\d:\\d\\d:\\d\\d / 00:00:30")));
        assertFalse(show().contains("117,8 noteblock.player.search"), "no hint over typed text");

        input("click 67 225");
        // tone.ogg is served with no length, so it is labelled as a stream instead of showing a
        // timeline.
        load(link("tone.ogg"));
        assertTrue(show().contains("138,205 noteblock.player.isStream"));
    }

    @Test
    void trackInfoSlidesInAndOut() {
        // The info box must be drawn once per frame, not stacked, and gone 40 ticks later when
        // nothing plays; with a track playing it stays up.
        input("key 73", "wait 15");
        assertEquals(1, show().stream().filter(text -> text.endsWith("noteblock.player.unplaying")).count(), "drawn once a frame");
        input("wait 40");
        assertTrue(show().isEmpty(), "gone 1.5 s after it slid in");

        load(link("a.wav"));
        input("key 256", "key 73", "wait 15");
        List<String> shown = show();
        assertTrue(shown.stream().anyMatch(text -> text.endsWith(" Unknown artist")));
        assertTrue(shown.stream().anyMatch(text -> text.matches("\\d+,\\d+ 00:00:0\\d")));
        input("wait 60");
        assertFalse(show().isEmpty(), "still shown while a track plays");
    }

    @Test
    void leavingTheWorldStopsTheTrack() {
        load(link("a.wav"));
        // Quitting the world must stop the track at once.
        Game.start.quit();
        assertNull(player().getPlayingTrack());
    }

    @Test
    void resizeKeepsTheFieldsText() {
        Game.search("kept text");
        PlayerScreen before = screen();
        // A resize must keep the same screen instance and its typed text; the size is restored so
        // later tests click the default layout.
        input("size 1000 600");
        assertSame(before, screen());
        assertEquals(500, screen().width);
        assertTrue(show().contains("154,8 kept text"));
        input("size 854 480");
    }

    /**
     * Runs last because kill ends the audio thread and closes the line, which no later test could
     * use.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void killStopsTheAudioThreadAndClosesTheLine() throws InterruptedException {
        load(link("a.wav"));
        manager().kill();
        manager().getAudioProcessThread().join(5000);
        assertFalse(manager().getAudioProcessThread().isAlive());
        assertFalse(manager().getSourceDataLine().isOpen());
        assertNull(player().getPlayingTrack());
    }
}
