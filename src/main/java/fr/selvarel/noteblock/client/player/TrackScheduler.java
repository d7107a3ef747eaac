package fr.selvarel.noteblock.client.player;

import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;
import com.sedmelluq.discord.lavaplayer.player.event.AudioEventAdapter;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackEndReason;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays queued tracks in order: a track queued while nothing plays starts at once, the others wait
 * their turn, and the next one starts when a track ends in a way that allows it.
 */
public class TrackScheduler extends AudioEventAdapter {

    private final AudioPlayer audioPlayer;
    private final BlockingQueue<AudioTrack> queue = new LinkedBlockingQueue<>();

    public TrackScheduler(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * Starts the track when nothing plays, else adds it to the end of the queue.
     *
     * @param track the track to play
     */
    public void queue(AudioTrack track) {
        if (!this.audioPlayer.startTrack(track, true))
            this.queue.offer(track);
    }

    /**
     * Starts the head of the queue in place of the current track; with an empty queue, stops it.
     */
    public void nextTrack() {
        this.audioPlayer.startTrack(this.queue.poll(), false);
    }

    @Override
    public void onTrackEnd(AudioPlayer player, AudioTrack track, AudioTrackEndReason endReason) {
        if (endReason.mayStartNext)
            this.nextTrack();
    }

    /**
     * Gets the tracks waiting their turn.
     *
     * @return the live queue
     */
    public BlockingQueue<AudioTrack> getQueue() {
        return this.queue;
    }
}
