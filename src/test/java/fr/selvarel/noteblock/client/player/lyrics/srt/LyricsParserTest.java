/*
 * Parses a two-block SubRip file written to a temporary folder, once with the defaults and once
 * with both flags on. It checks the fields, the text cleanup, the chaining and the lookup by time.
 */
package fr.selvarel.noteblock.client.player.lyrics.srt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LyricsParserTest {

    /**
     * Block 1 has two lines and italic tags and block 2 has bold tags, so both the tag stripping
     * and the line joining show.
     */
    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,500\nHello <i>world</i>\nsecond line\n\n"
            + "2\n01:02:03,004 --> 01:02:05,000\n<b>Only</b> line\n";

    @TempDir
    Path dir;

    private File write() throws IOException {
        return Files.writeString(this.dir.resolve("song.srt"), SRT).toFile();
    }

    @Test
    void readsBlocksJoinedAndStripped() throws IOException {
        List<Lyrics> lyrics = new LyricsParser().loadLyricsFromFile(this.write());

        assertEquals(2, lyrics.size());
        Lyrics first = lyrics.get(0);
        assertEquals(1, first.getIndex());
        assertEquals("00:00:01,000", first.getStartTime());
        assertEquals("00:00:02,500", first.getEndTime());
        assertEquals(1000L, first.getTimeIn());
        assertEquals(2500L, first.getTimeOut());
        assertEquals("Hello world second line", first.getLyric());
        // 01:02:03,004 is 3600000 + 120000 + 3000 + 4 = 3723004 ms.
        assertEquals(3723004L, lyrics.get(1).getTimeIn());
        assertEquals("Only line", lyrics.get(1).getLyric());
        assertNull(first.getNextSubtitle());
    }

    @Test
    void keepsParagraphsAndChainsNodesForGetLyricsAt() throws IOException {
        LyricsParser parser = new LyricsParser();
        // With both flags true, the line break is kept and each block points to the next.
        List<Lyrics> lyrics = parser.loadLyricsFromFile(this.write(), true, true);

        assertEquals("Hello world\nsecond line", lyrics.get(0).getLyric());
        assertSame(lyrics.get(1), lyrics.get(0).getNextSubtitle());

        // Lookup counts both ends as inside: 1000 and 2500 hit block 1, 3724000 falls in block 2,
        // and 3000 in the gap gives null.
        parser.setLyric(lyrics.get(0));
        assertSame(lyrics.get(0), parser.getLyricsAt(lyrics, 1000L));
        assertSame(lyrics.get(0), parser.getLyricsAt(lyrics, 2500L));
        assertSame(lyrics.get(1), parser.getLyricsAt(lyrics, 3724000L));
        assertNull(parser.getLyricsAt(lyrics, 3000L));
    }
}
