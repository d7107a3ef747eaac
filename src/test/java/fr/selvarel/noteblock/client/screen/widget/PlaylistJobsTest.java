/*
 * Tests the playlist panel through clicks on a booted game. Each test starts with a playing, b
 * queued and the panel shown, and Game.reset afterwards clears the screen, queue, cache and track.
 * Rows are found by coordinates, so a layout change breaks these clicks. Saving and loading use a
 * name field and files in the shared playlists folder, so a test that needs no file clears the
 * folder first.
 */
package fr.selvarel.noteblock.client.screen.widget;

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

import com.sedmelluq.discord.lavaplayer.track.AudioTrack;

import fr.selvarel.noteblock.Game;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.ListNBT;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The playlist panel's jobs (shared/JOBS.md 8 and 9), through the mod as the stand-in game runs it.
 * Rows are 26 units tall from y 30; a row's play zone is at x 147 to 167, its remove zone at 169 to 189.
 */
class PlaylistJobsTest {

    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() throws Exception {
        Game.boot(gameDir);
    }

    /**
     * Opens the player with a and b loaded, a playing and b queued, and shows the panel.
     */
    @BeforeEach
    void twoRows() {
        load(link("a.wav"));
        load(link("b.wav"));
        // This click toggles the panel open, as the toggle test shows.
        input("click 15 15", "wait 1");
    }

    @AfterEach
    void reset() {
        Game.reset();
    }

    private static List<TrackEntry> rows() {
        return screen().playlist.children();
    }

    private static List<String> queued() {
        return manager().getTrackScheduler().getQueue().stream().map(AudioTrack::getIdentifier).toList();
    }

    /**
     * Opens the save (y 60) or load (y 36) panel and confirms the name typed in its field.
     */
    private static void confirm(int panelButtonY, String name) {
        // The panel button opens the form, the field is emptied and typed into, and the confirm
        // click is followed by a tick.
        input("click 211 " + panelButtonY, "wait 1");
        Game.retype(250, 108, name);
        input("click 260 130", "wait 1");
    }

    private static void clearPlaylistsFolder() throws IOException {
        Path folder = gameDir.resolve("playlists");
        if (Files.exists(folder)) {
            try (Stream<Path> walk = Files.walk(folder)) {
                // Reverse order visits files before their folder, so each folder is already empty
                // when it is deleted.
                walk.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    @Test
    void toggleShowsAndHidesThePanel() {
        assertTrue(show().contains("10,58 Unknown title"));
        input("click 15 15");
        assertFalse(show().contains("10,58 Unknown title"));
        input("click 15 15");
        assertTrue(show().contains("10,58 Unknown title"));
    }

    @Test
    void aClickSelectsTheRow() {
        // y 65 falls in the second row, which spans 56 to 82.
        input("click 50 65");
        assertSame(rows().get(1), screen().playlist.getSelected());
    }

    @Test
    void removeDropsTheRowFromTheListTheCacheAndTheQueue() {
        TrackEntry b = rows().get(1);
        // x 179 is in the remove zone; removing b also takes it out of the cache and the queue.
        input("click 179 66");
        assertEquals(List.of(rows().get(0)), rows());
        assertFalse(manager().cachedPlaylist.contains(b));
        assertTrue(queued().isEmpty());
    }

    @Test
    void playFromARowStopsTheTrackAndLoadsThatRowAndTheRowsAfter() {
        AudioTrack a = manager().getAudioPlayer().getPlayingTrack();
        // This is the play zone of the first row. The track stops and a and b load anew; the new a
        // starts because nothing plays, and the new b joins the old b in the queue. That gives two
        // b's in the queue but still two rows.
        input("click 157 40");
        waitFor("a and b loaded again", () -> queued().size() == 2);
        AudioTrack playing = manager().getAudioPlayer().getPlayingTrack();
        assertEquals(link("a.wav"), playing.getIdentifier());
        assertTrue(playing != a, "the row's track is loaded anew");
        assertEquals(List.of(link("b.wav"), link("b.wav")), queued());
        assertEquals(2, rows().size());
    }

    @Test
    void clearEmptiesTheListTheCacheAndTheQueue() {
        input("click 36 15");
        assertTrue(rows().isEmpty());
        assertTrue(manager().cachedPlaylist.isEmpty());
        assertTrue(queued().isEmpty());
    }

    /**
     * Saved under the default name and as mix in one screen; loading mix brings back its rows alone.
     */
    @Test
    void aSavedPlaylistLoadsBackInOrderAfterAClear() {
        confirm(60, "");
        confirm(60, "mix");
        assertTrue(Files.isRegularFile(gameDir.resolve("playlists/mix.dat")));
        input("click 36 15");
        // Stopping the track makes the first loaded row play at once instead of queueing, so after
        // loading mix a plays and b is the only queued track.
        manager().getAudioPlayer().stopTrack();

        confirm(36, "mix");
        // Rows come back in saved order before the tracks finish loading.
        assertEquals(List.of(link("a.wav"), link("b.wav")), rows().stream().map(row -> row.getAudioTrack().getIdentifier()).toList());
        assertNull(rows().get(0).getSourceType());
        waitFor("both tracks loaded again", () -> queued().size() == 1);
        assertEquals(link("a.wav"), manager().getAudioPlayer().getPlayingTrack().getIdentifier());
        assertEquals(List.of(link("b.wav")), queued());
        // The rows must not be added a second time as the tracks arrive.
        assertEquals(2, rows().size(), "not listed twice");
        assertFalse(show().contains("226,128 Load playlist"), "the panel closed");
    }

    @Test
    void saveWithAnEmptyNameUsesThePlayerId() {
        confirm(60, "");
        String id = Minecraft.func_71410_x().func_110432_I().func_148255_b();
        assertTrue(Files.isRegularFile(gameDir.resolve("playlists/playlist_" + id + ".dat")));
    }

    @Test
    void loadWithoutAMatchingFileKeepsThePanelOpen() throws IOException {
        // Other tests leave saved files behind, so the folder is removed to test the case with no
        // folder.
        clearPlaylistsFolder();
        confirm(36, "mix");
        assertTrue(show().contains("226,128 Load playlist"), "no playlists folder yet");

        // Now a mix file exists but none named other, and the rows stay as they were.
        confirm(60, "mix");
        confirm(36, "other");
        assertTrue(show().contains("226,128 Load playlist"), "no file by that name");
        assertEquals(2, rows().size());
    }

    @Test
    void escapeClosesTheSaveOrLoadPanelOnly() {
        // Escape with the save form open closes only the form and leaves the player screen open.
        input("click 211 60", "wait 1");
        assertTrue(show().contains("226,128 Save playlist"));
        input("key 256");
        assertNotNull(screen());
        assertFalse(show().contains("226,128 Save playlist"));
    }

    @Test
    void aFileOfAnotherVersionLoadsNothing() throws IOException {
        // Builds a playlist file by hand with one a.wav entry but Version 2; loading it must leave
        // the two rows from setup unchanged.
        CompoundNBT track = new CompoundNBT();
        track.func_74778_a("URI", link("a.wav"));
        ListNBT tracks = new ListNBT();
        tracks.add(track);
        CompoundNBT file = new CompoundNBT();
        file.func_218657_a("TrackEntry", tracks);
        file.func_74768_a("Version", 2);
        Files.createDirectories(gameDir.resolve("playlists"));
        CompressedStreamTools.func_74799_a(file, new FileOutputStream(gameDir.resolve("playlists/v2.dat").toFile()));

        screen().playlist.loadPlaylist(gameDir.resolve("playlists/v2.dat").toString());
        assertEquals(2, rows().size());
    }

    @Test
    void rowsComeBackFromTheCacheWhenThePlayerOpensAgain() {
        // Closing and reopening the player rebuilds the list from the cache with the same entries,
        // and a click on the first row selects that cached entry itself.
        List<TrackEntry> before = List.copyOf(rows());
        input("key 256", "key 80", "wait 1");
        assertEquals(before, rows());
        input("click 15 15", "wait 1", "click 50 40");
        assertSame(before.get(0), screen().playlist.getSelected(), "the row selects in the new list");
    }
}
