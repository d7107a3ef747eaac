package fr.selvarel.noteblock.client.player;

import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.SourceDataLine;

/**
 * Copies the player's PCM stream into the line until stopped. The stream blocks while nothing plays,
 * but it keeps giving the track while the player is paused, so the copy waits then.
 */
public class AudioProcess implements Runnable {

    /**
     * Bytes of the stream to drop at the next seekSignal; set before the signal.
     */
    public volatile int numBytes;
    /**
     * Asks the copy to drop numBytes of the stream, which moves the track forward by that span;
     * cleared once done.
     */
    public volatile boolean seekSignal;

    private final SourceDataLine sourceDataLine;
    private final AudioInputStream audioInputStream;
    private final AudioPlayer audioPlayer;
    private volatile boolean running = true;
    private volatile Thread thread;

    public AudioProcess(SourceDataLine sourceDataLine, AudioInputStream audioInputStream, AudioPlayer audioPlayer) {
        this.sourceDataLine = sourceDataLine;
        this.audioInputStream = audioInputStream;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void run() {
        this.thread = Thread.currentThread();
        byte[] buffer = new byte[this.audioInputStream.getFormat().getFrameSize() * 960];
        while (this.running) {
            try {
                if (this.audioPlayer.isPaused()) {
                    Thread.sleep(10L);
                    continue;
                }
                if (this.seekSignal) {
                    this.audioInputStream.skip(this.numBytes);
                    this.seekSignal = false;
                }
                int read = this.audioInputStream.read(buffer);
                if (read > 0)
                    this.sourceDataLine.write(buffer, 0, read);
            } catch (InterruptedIOException | InterruptedException e) {
                // stop() interrupts a read or a pause that waits for the player.
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the copy, waking a read that waits for the player.
     */
    public void stop() {
        this.running = false;
        Thread current = this.thread;
        if (current != null)
            current.interrupt();
    }
}
