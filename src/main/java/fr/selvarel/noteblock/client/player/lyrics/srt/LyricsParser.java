/*
 * Parses SubRip-style subtitle files into Lyrics entries. loadLyricsFromFile reads blocks made of
 * an index line, a timing line and text lines ended by a blank line. It fills the current lyric
 * field and appends it to the lyrics field, which every call appends to and returns. With useNodes
 * each entry is linked to the next through setNextSubtitle, forming the chain that getLyricsAt
 * walks from the lyric field; timeToMillis turns each timestamp into milliseconds.
 */
package fr.selvarel.noteblock.client.player.lyrics.srt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricsParser {

    /**
     * Shared across calls: each load appends to this same list and returns it, so entries from
     * earlier loads stay in it.
     */
    private final ArrayList<Lyrics> lyrics;
    private final StringBuilder stringBuilder;
    /**
     * The entry being filled; after each block it is replaced by a fresh Lyrics, either a new
     * object or the chained successor.
     */
    private Lyrics lyric;

    public LyricsParser() {
        this.lyrics = new ArrayList<>();
        this.lyric = new Lyrics();
        this.stringBuilder = new StringBuilder();
    }

    public ArrayList<Lyrics> loadLyricsFromFile(File fileIn) {
        return this.loadLyricsFromFile(fileIn, false, false);
    }

    public ArrayList<Lyrics> loadLyricsFromFile(File fileIn, boolean hasParagraph) {
        return this.loadLyricsFromFile(fileIn, hasParagraph, false);
    }

    /**
     * Any exception, such as a missing file or a block cut short at end of file, is caught below
     * and printed, so the method still returns the entries gathered until then.
     */
    public ArrayList<Lyrics> loadLyricsFromFile(File fileIn, boolean hasParagraph, boolean useNodes) {
        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(fileIn), StandardCharsets.UTF_8));

            try {
                while (reader.ready()) {
                    String line = reader.readLine();

                    // The index is the first run of digits anywhere in the line; when one is
                    // found, the timing is expected on the following line.
                    Pattern p = Pattern.compile("(\\d+)");
                    Matcher m = p.matcher(line);

                    if (m.find()) {
                        this.lyric.setIndex(Integer.parseInt(m.group(1)));
                        line = reader.readLine();
                    }

                    // The greedy .* between the timestamps makes group 1 the first and group 2 the
                    // last timestamp on the line.
                    p = Pattern.compile("(\\d{2}:\\d{2}:\\d{2},\\d{3}).*(\\d{2}:\\d{2}:\\d{2},\\d{3})");
                    m = p.matcher(line);

                    if (m.find()) {
                        this.lyric.setStartTime(m.group(1));
                        this.lyric.setTimeIn(this.timeToMillis(this.lyric.getStartTime()));
                        this.lyric.setEndTime(m.group(2));
                        this.lyric.setTimeOut(this.timeToMillis(this.lyric.getEndTime()));
                    }

                    String nextLine;
                    // Text lines are collected until a blank line or end of file, which closes the
                    // block.
                    while ((nextLine = reader.readLine()) != null) {
                        if (nextLine.isEmpty()) {
                            break;
                        }

                        this.stringBuilder.append(nextLine);
                        // With hasParagraph the lines stay separated by newlines; otherwise they
                        // join with one space, none added after a line already ending in a space.
                        if (hasParagraph) {
                            this.stringBuilder.append("\n");
                        } else {
                            if (!nextLine.endsWith(" ")) {
                                this.stringBuilder.append(" ");
                            }
                        }
                    }
                    // Drop the trailing separator
                    if (this.stringBuilder.length() > 0) {
                        this.stringBuilder.delete(this.stringBuilder.length() - 1, this.stringBuilder.length());
                    }
                    line = this.stringBuilder.toString();
                    this.stringBuilder.setLength(0);

                    if (!line.isEmpty()) {
                        // Removes markup tags such as <i> or <font ...> from the joined text.
                        line = line.replaceAll("<[^>]*>", "");
                    }
                    this.lyric.setLyric(line);

                    this.lyrics.add(this.lyric);
                    // The empty successor becomes the next lyric to fill; it is linked to the
                    // chain at once but added to the list only when another block is read.
                    if (useNodes) {
                        this.lyric.setNextSubtitle(new Lyrics());
                        this.setLyric(this.lyric.getNextSubtitle());
                    } else {
                        this.setLyric(new Lyrics());
                    }
                }
            } catch (Throwable e) {
                // Closes the reader on any failure and rethrows, keeping a close failure as
                // suppressed, so the outer catch sees the original error.
                try {
                    reader.close();
                } catch (Throwable e2) {
                    e.addSuppressed(e2);
                }
                throw e;
            }
            reader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this.lyrics;
    }

    public void setLyric(Lyrics lyric) {
        this.lyric = lyric;
    }

    public Lyrics getLyricsAt(List<Lyrics> lyricsList, long millis) {

        // Only the chain starting at the lyric field is searched.
        if (this.lyric == null) {
            return null;
        }

        // Walk the chain of subtitle nodes starting at the current lyric
        Lyrics current = this.lyric;
        Lyrics next;
        // Returns the first node whose range contains millis, both ends inclusive, or null when the
        // chain runs out.
        while ((next = current.getNextSubtitle()) != null) {
            if (millis >= current.getTimeIn() && millis <= current.getTimeOut()) {
                return current;
            }
            current = next;
        }

        return null;
    }

    /**
     * Example: "01:02:03,450" gives 3600000 + 120000 + 3000 + 450 = 3723450 ms, and text without a
     * timestamp gives -1. Two-digit fields cap hours at 99, so hours times 3600000 stays within
     * int.
     */
    private long timeToMillis(String time) throws Exception {
        Pattern p = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2}),(\\d{3})");
        Matcher m = p.matcher(time);

        if (!time.isEmpty() && m.find()) {
            long parsedTime = 0L;
            int hours = Short.parseShort(m.group(1));
            int min = Byte.parseByte(m.group(2));
            int sec = Byte.parseByte(m.group(3));
            int millis = Short.parseShort(m.group(4));

            if (hours > 0) {
                parsedTime += (hours * 3600000);
            }
            if (min > 0) {
                parsedTime += (min * 60000);
            }
            if (sec > 0) {
                parsedTime += (sec * 1000);
            }

            parsedTime += millis;
            return parsedTime;
        }

        return -1;
    }
}
