/*
 * Drives music playback for the client: it resolves URLs and text searches through the audio
 * library, queues tracks on a scheduler and sends decoded audio to the system's sound output. The
 * constructor builds the chain in order: source managers and output format, then the player with
 * its scheduler listener, then an input stream pulling from the player, a Java Sound line opened
 * on that stream's format, and an AudioProcess run on its own thread. Loads finish on library
 * threads, and their results reach the screen through listEntry, which hands the list change to
 * the game's thread.
 */
package fr.selvarel.noteblock.client.player;

import com.sedmelluq.discord.lavaplayer.format.AudioDataFormat;
import com.sedmelluq.discord.lavaplayer.format.AudioPlayerInputStream;
import com.sedmelluq.discord.lavaplayer.player.AudioLoadResultHandler;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.player.DefaultAudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.source.AudioSourceManagers;
import com.sedmelluq.discord.lavaplayer.source.bandcamp.BandcampAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.beam.BeamAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.http.HttpAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.soundcloud.SoundCloudAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.twitch.TwitchStreamAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.vimeo.VimeoAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.source.youtube.YoutubeAudioSourceManager;
import com.sedmelluq.discord.lavaplayer.tools.FriendlyException;
import com.sedmelluq.discord.lavaplayer.track.AudioPlaylist;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;

import fr.selvarel.noteblock.NoteBlockMod;
import fr.selvarel.noteblock.client.player.controls.PlayerControls;
import fr.selvarel.noteblock.client.screen.PlayerScreen;
import fr.selvarel.noteblock.client.screen.widget.TrackEntry;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import net.minecraft.client.Minecraft;

public class PlayerManager {

    /**
     * Mirrors the entries added to the screen playlist; only listEntry adds to it, on the game's
     * thread.
     */
    public final List<TrackEntry> cachedPlaylist = new ArrayList<>();

    private final AudioPlayer audioPlayer;
    private final AudioPlayerManager audioPlayerManager = new DefaultAudioPlayerManager();
    private final AudioDataFormat audioDataFormat;
    private final TrackScheduler trackScheduler;
    private final SourceDataLine sourceDataLine;
    private final AudioInputStream audioInputStream;
    private final DataLine.Info sourceDataLineInfo;
    private final AudioProcess audioProcess;
    private final Thread audioProcessThread;
    private final PlayerControls playerControls;

    public PlayerManager() throws LineUnavailableException {
        this.audioPlayerManager.registerSourceManager(new YoutubeAudioSourceManager());
        this.audioPlayerManager.registerSourceManager(SoundCloudAudioSourceManager.createDefault());
        this.audioPlayerManager.registerSourceManager(new BandcampAudioSourceManager());
        this.audioPlayerManager.registerSourceManager(new VimeoAudioSourceManager());
        this.audioPlayerManager.registerSourceManager(new TwitchStreamAudioSourceManager());
        this.audioPlayerManager.registerSourceManager(new BeamAudioSourceManager());
        this.audioPlayerManager.registerSourceManager(new HttpAudioSourceManager());
        AudioSourceManagers.registerRemoteSources(this.audioPlayerManager);
        // The format chosen in the client config is set here and read back below, so the input
        // stream, the sound line and the seek arithmetic all use it.
        this.audioPlayerManager.getConfiguration().setOutputFormat(NoteBlockMod.getInstance().getConfigurations().audioFormatEnumValue.get().getAudioDataFormat());

        this.audioPlayer = audioPlayerManager.createPlayer();
        this.trackScheduler = new TrackScheduler(audioPlayer);
        // Registered as a listener so the scheduler receives the player's track events.
        this.audioPlayer.addListener(trackScheduler);

        this.audioDataFormat = this.audioPlayerManager.getConfiguration().getOutputFormat();
        this.audioInputStream = AudioPlayerInputStream.createStream(this.audioPlayer, this.audioDataFormat, 10000L, false);
        // The line is described and later opened with the stream's own format, so AudioProcess can
        // move bytes between them without conversion.
        this.sourceDataLineInfo = new DataLine.Info(SourceDataLine.class, this.audioInputStream.getFormat());
        this.sourceDataLine = (SourceDataLine) AudioSystem.getLine(this.sourceDataLineInfo);
        this.audioProcess = new AudioProcess(this.sourceDataLine, this.audioInputStream, this.audioPlayer);

        // Opened and started before the processing thread starts, so that thread writes to a
        // running line.
        this.sourceDataLine.open(this.audioInputStream.getFormat());
        this.sourceDataLine.start();

        this.audioProcessThread = new Thread(audioProcess, "AudioProcessThread");
        this.audioProcessThread.start();

        // PlayerControls gets the same line plus the client config.
        this.playerControls = new PlayerControls(this.sourceDataLine, NoteBlockMod.getInstance().getConfigurations());
    }

    /**
     * Does not move the track position itself: it turns seconds into a byte count for AudioProcess
     * and raises its seekSignal flag. Bytes = frame size * frame rate * seconds; with 4-byte
     * frames at 44100 frames per second, 10 seconds gives 4 * 44100 * 10 = 1,764,000 bytes.
     * Nothing happens when no track is playing.
     */
    public void seek(int secondsToSkip) {
        if (audioPlayer.getPlayingTrack() != null) {
            this.audioProcess.numBytes = audioInputStream.getFormat().getFrameSize() * (int) audioInputStream.getFormat().getFrameRate() * secondsToSkip;
            // The byte count is written first, so it is in place when the flag is seen.
            this.audioProcess.seekSignal = true;
        }
    }

    /**
     * Moves the playing track back in milliseconds, clamped at the start: at 3000 ms, back(5)
     * gives max(0, 3000 - 5000) = 0.
     */
    public void back(int secondsToSkip) {
        if (audioPlayer.getPlayingTrack() != null) {
            audioPlayer.getPlayingTrack().setPosition(Math.max(0, audioPlayer.getPlayingTrack().getPosition() - (secondsToSkip * 1000L)));
        }
    }

    /**
     * The processing loop is told to stop first, then the player is stopped and destroyed; drain
     * blocks until bytes already written to the line have played, and then the line is stopped and
     * closed.
     */
    public void kill() {
        this.audioProcess.stop();

        this.audioPlayer.stopTrack();
        this.audioPlayer.destroy();
        this.sourceDataLine.drain();
        this.sourceDataLine.stop();
        this.sourceDataLine.close();
    }

    /**
     * Toggles pause; with no track playing, the paused flag is left as it is.
     */
    public void pause() {
        if (audioPlayer.getPlayingTrack() != null)
            audioPlayer.setPaused(!audioPlayer.isPaused());
    }

    /**
     * Tries a YouTube search first and falls back to SoundCloud only on noMatches; a load failure
     * prints the trace without falling back. Search results arrive as a playlist, of which only
     * the first track is queued and listed; a single-track result is ignored.
     */
    public void searchTrack(String query, PlayerScreen playerScreen) {
        this.audioPlayerManager.loadItem("ytsearch: " + query, new AudioLoadResultHandler() {
            @Override
            public void trackLoaded(AudioTrack track) {
            }

            @Override
            public void playlistLoaded(AudioPlaylist playlist) {
                loadPlaylist(playlist, playerScreen, TrackEntry.SourceType.YOUTUBE);
            }

            @Override
            public void noMatches() {
                // Fall back to a SoundCloud search when YouTube finds nothing
                audioPlayerManager.loadItem("scsearch: " + query, new AudioLoadResultHandler() {
                    @Override
                    public void trackLoaded(AudioTrack track) {
                    }

                    @Override
                    public void playlistLoaded(AudioPlaylist playlist) {
                        loadPlaylist(playlist, playerScreen, TrackEntry.SourceType.SOUNDCLOUD);
                    }

                    @Override
                    public void noMatches() {
                    }

                    @Override
                    public void loadFailed(FriendlyException exception) {
                        exception.printStackTrace();
                    }
                });
            }

            @Override
            public void loadFailed(FriendlyException exception) {
                exception.printStackTrace();
            }
        });
    }

    public void loadTrack(String url, PlayerScreen playerScreen) {
        // Every call passes the same ordering key, so the library completes these URL loads in the
        // order they were requested.
        this.audioPlayerManager.loadItemOrdered(this.audioPlayerManager, url, new AudioLoadResultHandler() {
            public void trackLoaded(AudioTrack track) {
                // Queued before the source type is worked out, so a track from an unrecognised
                // host still plays.
                trackScheduler.queue(track);
                TrackEntry entry;
                try {
                    URI uri = new URI(url);
                    String domain = uri.getHost() != null ? uri.getHost() : "";
                    String obtainedDomain = domain.startsWith("www.") ? domain.substring(4) : domain;

                    entry = switch (obtainedDomain) {
                        case "youtube.com" -> new TrackEntry(playerScreen, track, TrackEntry.SourceType.YOUTUBE);
                        case "vimeo.com" -> new TrackEntry(playerScreen, track, TrackEntry.SourceType.VIMEO);
                        case "twitch.tv" -> new TrackEntry(playerScreen, track, TrackEntry.SourceType.TWITCH);
                        case "soundcloud.com" -> new TrackEntry(playerScreen, track, TrackEntry.SourceType.SOUNDCLOUD);
                        default -> new TrackEntry(playerScreen, track, null);
                    };
                    // Checked after the switch with contains, so any subdomain such as
                    // artist.bandcamp.com is tagged BANDCAMP and replaces the default entry.
                    if (obtainedDomain.contains("bandcamp.com"))
                        entry = new TrackEntry(playerScreen, track, TrackEntry.SourceType.BANDCAMP);
                } catch (URISyntaxException ex) {
                    // A URL that fails to parse is still listed, with no source type.
                    entry = new TrackEntry(playerScreen, track, null);
                }
                listEntry(entry, playerScreen);
            }

            // Playlist URLs and no-match results are ignored here, so nothing is queued for them.
            public void playlistLoaded(AudioPlaylist playlist) {

            }

            public void noMatches() {

            }

            public void loadFailed(FriendlyException exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Requires a non-empty playlist: only the first track is queued and listed, with the given
     * source type.
     */
    private void loadPlaylist(AudioPlaylist playlist, PlayerScreen playerScreen, TrackEntry.SourceType sourceTypeIn) {
        trackScheduler.queue(playlist.getTracks().get(0));
        listEntry(new TrackEntry(playerScreen, playlist.getTracks().get(0), sourceTypeIn), playerScreen);
    }

    /**
     * Adds the entry to the screen playlist and the cached playlist, unless an entry with the same
     * track identifier is shown on the screen already. Both lists change on the game's thread,
     * which renders them.
     */
    private void listEntry(TrackEntry entry, PlayerScreen playerScreen) {
        Minecraft.func_71410_x().execute(() -> {
            // Identifiers are compared against the screen list only. The caller has already queued
            // the track, so a repeated track still plays but gets no second row.
            boolean alreadyInPlaylist = playerScreen.playlist.children().stream().anyMatch(trackEntry ->
                    trackEntry.getAudioTrack().getIdentifier().equals(entry.getAudioTrack().getIdentifier()));
            if (!alreadyInPlaylist) {
                playerScreen.playlist.addEntry(entry);
                cachedPlaylist.add(entry);
            }
        });
    }

    /**
     * With an empty queue this does nothing, so the current track keeps playing.
     */
    public void skipTrack() {
        if (!trackScheduler.getQueue().isEmpty()) {
            this.trackScheduler.nextTrack();
        }
    }

    /**
     * The getters return the live objects; the player, line and stream are also held by
     * AudioProcess on its own thread.
     */
    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public AudioPlayerManager getAudioPlayerManager() {
        return audioPlayerManager;
    }

    public AudioDataFormat getAudioDataFormat() {
        return audioDataFormat;
    }

    public TrackScheduler getTrackScheduler() {
        return trackScheduler;
    }

    public SourceDataLine getSourceDataLine() {
        return sourceDataLine;
    }

    public AudioInputStream getAudioInputStream() {
        return audioInputStream;
    }

    public DataLine.Info getSourceDataLineInfo() {
        return sourceDataLineInfo;
    }

    public AudioProcess getAudioProcess() {
        return audioProcess;
    }

    public Thread getAudioProcessThread() {
        return audioProcessThread;
    }

    public PlayerControls getPlayerControls() {
        return playerControls;
    }
}
