/*
 * Holds one subtitle block as a plain mutable bean: each field is read and written through its own
 * getter and setter with no checks, and nextSubtitle links blocks into a singly linked chain.
 */
package fr.selvarel.noteblock.client.player.lyrics.srt;

/**
 * One SubRip block: its index, start and end time as text and in milliseconds, its text, and the
 * next block when the lyrics are chained.
 */
public class Lyrics {

    private int index;
    /**
     * The text times and the millisecond times are set separately, and nothing here keeps them in
     * step, so changing one leaves the other as it was.
     */
    private String startTime, endTime;
    private long timeIn, timeOut;
    private String lyric;
    /**
     * Stays null until a setter links it, and null also marks the end of a chain.
     */
    private Lyrics nextSubtitle;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getTimeIn() {
        return this.timeIn;
    }

    public void setTimeIn(long timeIn) {
        this.timeIn = timeIn;
    }

    public long getTimeOut() {
        return this.timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public String getLyric() {
        return this.lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public Lyrics getNextSubtitle() {
        return this.nextSubtitle;
    }

    public void setNextSubtitle(Lyrics nextSubtitle) {
        this.nextSubtitle = nextSubtitle;
    }
}
