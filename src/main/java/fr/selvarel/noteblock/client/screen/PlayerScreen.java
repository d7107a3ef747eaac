/*
 * Client-side screen for an audio player. Typed text goes to the player manager either as a direct
 * link or as a search query. Alongside it sit a playlist panel with save and load dialogs,
 * transport buttons, a volume slider, a mute toggle and a progress bar for the playing track.
 * Click and key handlers only flip the four show flags. Each frame, render reads those flags to
 * set which widgets are visible and where the search field and its button sit, so panel state
 * lives in the flags and not in the widgets.
 */
package fr.selvarel.noteblock.client.screen;

import com.sedmelluq.discord.lavaplayer.track.AudioTrack;

import fr.selvarel.noteblock.NoteBlockMod;
import fr.selvarel.noteblock.client.player.PlayerManager;
import fr.selvarel.noteblock.client.player.lyrics.srt.LyricsParser;
import fr.selvarel.noteblock.client.screen.widget.Playlist;
import fr.selvarel.noteblock.client.screen.widget.SoundSlider;
import fr.selvarel.noteblock.client.screen.widget.TrackEntry;
import fr.selvarel.noteblock.client.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.ToggleWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.button.ImageButton;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class PlayerScreen extends Screen {

    /**
     * One texture sheet shared by every image button and toggle below; each widget picks its icon
     * by the texture offsets passed with it.
     */
    public static final ResourceLocation WIDGETS = new ResourceLocation("noteblock", "textures/gui/widgets.png");

    /**
     * Fetched once, when the screen object is built, and then used for every playback call the
     * screen makes.
     */
    private final PlayerManager playerManager = NoteBlockMod.getInstance().getPlayerManager();
    public Playlist playlist;
    private TextFieldWidget researchField, savePlaylistField, loadPlaylistField;
    private SoundSlider soundSlider;
    private ToggleWidget muteBtn, playPauseBtn, playlistBtn, optionsBtn;
    private Button researchBtn, clearPlaylistBtn, skipBackBtn, savePlaylistBtn, loadPlaylistBtn, confirmSavePlaylistBtn, confirmLoadPlaylistBtn;

    /**
     * Each pair holds two x positions: render uses the primary one by default and the secondary
     * one while the playlist is shown.
     */
    private HorizontalPosition researchFieldHPos;
    private HorizontalPosition researchButtonHPos;

    /**
     * These flags persist across init, so a resize keeps the open panel; render turns them into
     * widget visibility every frame.
     */
    private boolean showPlaylist, showOptions, showSavePlaylistPanel, showLoadPlaylistPanel;

    private LyricsParser subtitleParser;

    public PlayerScreen() {
        super(new StringTextComponent(""));
    }

    @Override
    protected void init() {
        // A new parser is made on every init, including the ones a resize triggers.
        this.subtitleParser = new LyricsParser();
        addSearchControls();
        addPlaylistControls();
        addPlayingControls();
        addVolumeControls();
        addOptionsControls();
        // Must run last: it registers the fields, toggles and slider that the earlier methods
        // create, and running it sooner would add null entries.
        addWidgets();
    }

    private void addPlaylistControls() {
        // The list spans from y 26 to 70 pixels above the bottom, in the left half of the screen.
        this.playlist = new Playlist(this, this.width / 2 - 20, 26, this.height - 70);
        this.playlist.setLeftPos(6);

        this.playlistBtn = new ToggleWidget(5, 5, 20, 20, this.showPlaylist);
        this.playlistBtn.func_191751_a(40, 0, 0, 20, WIDGETS);

        this.addButton(clearPlaylistBtn = new ImageButton(26, 5, 20, 20, 180, 0, 20, WIDGETS, onPress -> {
            // Three collections hold the playlist: the widget's entries, the manager's cached list
            // and the scheduler's queue, and all three are emptied together.
            this.playlist.children().clear();
            this.playerManager.cachedPlaylist.clear();
            this.playerManager.getTrackScheduler().getQueue().clear();
        }));
        this.clearPlaylistBtn.visible = false;

        // The save and load fields share one rectangle; render makes at most one of them visible,
        // matching the open panel.
        this.savePlaylistField = new TextFieldWidget(this.font, this.width / 2 - 95, this.height / 2 - 22, 190, 20, "Save/Load");

        this.savePlaylistField.func_146205_d(true);
        this.savePlaylistField.func_146203_f(256);
        this.func_212928_a(savePlaylistField);
        this.savePlaylistField.func_146189_e(false);

        this.loadPlaylistField = new TextFieldWidget(this.font, this.width / 2 - 95, this.height / 2 - 22, 190, 20, "Save/Load");

        this.loadPlaylistField.func_146205_d(true);
        this.loadPlaylistField.func_146203_f(256);
        this.func_212928_a(loadPlaylistField);
        this.loadPlaylistField.func_146189_e(false);

        // Opening either dialog hides the playlist and options; the confirm button is only shown
        // later by render, while its panel flag is set.
        this.addButton(savePlaylistBtn = new ImageButton(this.width / 2 - 12, 50, 20, 20, 0, 40, 20, WIDGETS, onPress -> {
            this.showSavePlaylistPanel = true;
            this.showPlaylist = false;
            this.showOptions = false;
        }));
        this.savePlaylistBtn.visible = false;
        this.addButton(loadPlaylistBtn = new ImageButton(this.width / 2 - 12, 26, 20, 20, 20, 40, 20, WIDGETS, onPress -> {
            this.showLoadPlaylistPanel = true;
            this.showPlaylist = false;
            this.showOptions = false;
        }));
        this.loadPlaylistBtn.visible = false;

        this.addButton(confirmSavePlaylistBtn = new Button(this.width / 2 + 7, this.height / 2 + 2, 90, 20, "Save playlist", onPress -> {
            // The save runs with whatever name is in the field. On an IOException the trace is
            // printed, and the panel still closes and the playlist returns. Unlike Escape, this
            // leaves the field text in place.
            try {
                this.playlist.savePlaylist(this.savePlaylistField.func_146179_b());
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.showSavePlaylistPanel = false;
            this.confirmSavePlaylistBtn.visible = false;
            this.showPlaylist = true;
        }));
        this.confirmSavePlaylistBtn.visible = false;

        this.addButton(confirmLoadPlaylistBtn = new Button(this.width / 2 + 7, this.height / 2 + 2, 90, 20, "Load playlist", onPress -> {
            // Files.walk recurses under the playlists folder below
            // Minecraft.func_71410_x().field_71412_D. If that folder is missing it throws an
            // IOException, which is printed, and the panel stays open.
            try (Stream<Path> walk = Files.walk(Paths.get(new File(String.format("%s/playlists/", Minecraft.func_71410_x().field_71412_D)).getPath()))) {

                // The match is a substring test on the whole path. For the name "rock", both
                // ".../rock.dat" and ".../hardrock.dat" match, and an empty name matches any path
                // containing ".dat".
                List<String> result = walk.map(Path::toString)
                        .filter(f -> f.contains(this.loadPlaylistField.func_146179_b() + ".dat"))
                        .collect(Collectors.toList());

                // Every match is loaded in walk order. The panel closes only when at least one
                // path matched, so an unknown name leaves the dialog open.
                result.forEach(s -> {
                    this.playlist.loadPlaylist(s);
                    this.showLoadPlaylistPanel = false;
                    this.confirmLoadPlaylistBtn.visible = false;
                    this.showPlaylist = true;
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }));
        this.confirmLoadPlaylistBtn.visible = false;
    }

    private void addSearchControls() {
        // The primary x centres the 200-wide field; the secondary x pins it 24 pixels from the
        // right edge, leaving room for the button beside it.
        this.researchFieldHPos = new HorizontalPosition(this.width / 2 - 100, this.width - 200 - 24);
        this.researchButtonHPos = new HorizontalPosition(this.width / 2 + 102, this.width - 22);

        this.researchField = new TextFieldWidget(this.font, this.researchFieldHPos.getPrimaryPos(), 2, 200, 20, "Youtube Search");

        this.researchField.func_146205_d(true);
        this.researchField.func_146203_f(256);
        this.func_212928_a(researchField);

        this.addButton(researchBtn = new ImageButton(this.researchButtonHPos.getPrimaryPos(), 2, 20, 20, 160, 0, 20, WIDGETS, onPress -> {
            this.searchTrack();
        }));
    }

    private void addPlayingControls() {
        // The toggle starts from the audio player's paused state, so reopening the screen shows
        // the current state.
        this.playPauseBtn = new ToggleWidget(2, this.height - 22, 20, 20, this.playerManager.getAudioPlayer().isPaused());
        this.playPauseBtn.func_191751_a(60, 0, 20, 20, WIDGETS);

        this.addButton(this.skipBackBtn = new ImageButton(32, this.height - 20, 15, 15, 145, 0, 15, WIDGETS, onPress -> {
        }));
        this.skipBackBtn.active = false;
        // The back, stop and forward buttons call the manager directly; the 10 passed to back and
        // seek is in whatever unit those methods use.
        this.addButton(new ImageButton(47, this.height - 20, 15, 15, 115, 0, 15, WIDGETS, onPress -> this.playerManager.back(10)));
        this.addButton(new ImageButton(62, this.height - 20, 15, 15, 100, 30, 15, WIDGETS, onPress -> this.playerManager.getAudioPlayer().stopTrack()));
        this.addButton(new ImageButton(77, this.height - 20, 15, 15, 100, 0, 15, WIDGETS, onPress -> this.playerManager.seek(10)));
        this.addButton(new ImageButton(92, this.height - 20, 15, 15, 130, 0, 15, WIDGETS, onPress -> {
            // The skip happens first, so the lookup below compares against the track that is now
            // playing. If nothing plays or the track isn't in the list, the lookup gives null and
            // the selection stays put.
            this.playerManager.skipTrack();
            TrackEntry playingEntry = this.playlist.children()
                    .stream()
                    .filter(trackEntry -> trackEntry.getAudioTrack().equals(this.playerManager.getAudioPlayer().getPlayingTrack()))
                    .findFirst()
                    .orElse(null);
            if (playingEntry != null)
                this.playlist.setSelected(playingEntry);
        }));
    }

    private void addVolumeControls() {
        // The slider controls the MUSIC sound category and is 70 pixels wide, ending 2 pixels from
        // the right edge.
        this.soundSlider = new SoundSlider(this.minecraft, this.width - 72, this.height - 22, SoundCategory.MUSIC, 70);
        this.muteBtn = new ToggleWidget(this.width - 94, this.height - 22, 20, 20, this.playerManager.getPlayerControls().isMute());
        this.muteBtn.func_191751_a(0, 0, 20, 20, WIDGETS);
    }

    private void addOptionsControls() {
        // Built hidden and inactive, so its branch in mouseClicked is not reached and it draws
        // nothing until those flags change.
        this.optionsBtn = new ToggleWidget(this.width - 118, this.height - 22, 20, 20, this.showOptions);
        this.optionsBtn.func_191751_a(200, 0, 0, 20, WIDGETS);
        this.optionsBtn.visible = false;
        this.optionsBtn.active = false;
    }

    private void addWidgets() {
        // These widgets aren't in the button list, so they receive input through children while
        // render draws them by hand.
        this.children.add(soundSlider);
        this.children.add(muteBtn);
        this.children.add(playPauseBtn);
        this.children.add(playlistBtn);
        this.children.add(researchField);
        this.children.add(playlist);
        this.children.add(optionsBtn);
        this.children.add(savePlaylistField);
        this.children.add(loadPlaylistField);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen.
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.researchField.func_146176_q())
            this.researchField.func_146178_a();
        if (this.savePlaylistField.func_146176_q())
            this.savePlaylistField.func_146178_a();
        if (this.loadPlaylistField.func_146176_q())
            this.loadPlaylistField.func_146178_a();
    }

    public void resize(Minecraft minecraft, int width, int height) {
        // init creates fresh text fields, so the typed text is read before the rebuild and written
        // back into the new fields after it.
        String researchText = this.researchField.func_146179_b();
        String savePlaylistText = this.savePlaylistField.func_146179_b();
        String loadPlaylistText = this.loadPlaylistField.func_146179_b();
        this.init(minecraft, width, height);
        this.researchField.func_146180_a(researchText);
        this.savePlaylistField.func_146180_a(savePlaylistText);
        this.loadPlaylistField.func_146180_a(loadPlaylistText);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The toggles are checked here, ahead of the default child dispatch, so each click also
        // drives the player. mute gets the negation of func_191754_c, and the toggle is then given
        // that same negated value.
        if (this.muteBtn.mouseClicked(mouseX, mouseY, button)) {
            this.playerManager.getPlayerControls().mute(!this.muteBtn.func_191754_c());
            this.muteBtn.func_191753_b(!this.muteBtn.func_191754_c());
            return true;
        }
        if (this.playPauseBtn.mouseClicked(mouseX, mouseY, button)) {
            // pause is called without a value, and the toggle is then flipped to the opposite of
            // its former value.
            this.playerManager.pause();
            this.playPauseBtn.func_191753_b(!this.playPauseBtn.func_191754_c());
            return true;
        }
        if (this.playlistBtn.mouseClicked(mouseX, mouseY, button)) {
            // The playlist flag becomes the opposite of the old toggle state, but the toggle is
            // only switched on when no dialog is open. From off with no dialog open, both end up
            // true.
            this.showPlaylist = !this.playlistBtn.func_191754_c();
            this.playlistBtn.func_191753_b(!this.playlistBtn.func_191754_c() && !this.showSavePlaylistPanel && !this.showLoadPlaylistPanel);
            return true;
        }
        if (this.optionsBtn.mouseClicked(mouseX, mouseY, button)) {
            this.showOptions = this.optionsBtn.func_191754_c();
            this.optionsBtn.func_191753_b(!this.optionsBtn.func_191754_c() && !this.showSavePlaylistPanel && !this.showLoadPlaylistPanel);
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape first closes an open save or load dialog. Only with no dialog open does it fall
        // through to the default handling.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (this.showSavePlaylistPanel || this.showLoadPlaylistPanel) {
                this.closePlaylistPanel();
                return true;
            } else
                return super.keyPressed(keyCode, scanCode, modifiers);
        } else if (keyCode == GLFW.GLFW_KEY_SPACE) {
            // Space returns without the default handling and reports the key as unhandled.
            return false;
        } else {
            // Enter starts a search only when the field holds text. The key is still passed to the
            // default handling afterwards.
            if (!this.researchField.func_146179_b().isEmpty()) {
                if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                    this.searchTrack();
                }
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Clears both dialogs at once, since at most one is open, and empties both fields so a
     * reopened dialog starts blank.
     */
    private void closePlaylistPanel() {
        this.showSavePlaylistPanel = false;
        this.showLoadPlaylistPanel = false;
        this.confirmSavePlaylistBtn.visible = false;
        this.confirmLoadPlaylistBtn.visible = false;
        this.savePlaylistField.func_146180_a("");
        this.loadPlaylistField.func_146180_a("");
    }

    private void searchTrack() {
        // Text starting with an http or https scheme is loaded as a direct track; anything else is
        // sent as a search query. This screen is passed along with either call.
        if (this.researchField.func_146179_b().startsWith("https://") || this.researchField.func_146179_b().startsWith("http://")) {
            this.playerManager.loadTrack(this.researchField.func_146179_b(), this);
        } else {
            this.playerManager.searchTrack(this.researchField.func_146179_b(), this);
        }
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        // Draw order sets layering: background and progress trough first, then the dialog frame
        // and field, then the buttons via super, then the hand-drawn widgets on top.
        this.renderBackground();
        this.drawProgressBarBackground();

        // A field off its open panel is hidden, so it takes no click or typing.
        this.savePlaylistField.func_146189_e(this.showSavePlaylistPanel);
        this.loadPlaylistField.func_146189_e(this.showLoadPlaylistPanel);
        if (this.showSavePlaylistPanel) {
            this.renderPlaylistComponent();
            this.savePlaylistField.render(mouseX, mouseY, partialTicks);
            this.confirmSavePlaylistBtn.visible = this.showSavePlaylistPanel;
        } else if (this.showLoadPlaylistPanel) {
            this.renderPlaylistComponent();
            this.loadPlaylistField.render(mouseX, mouseY, partialTicks);
            this.confirmLoadPlaylistBtn.visible = this.showLoadPlaylistPanel;
        }

        this.clearPlaylistBtn.visible = this.showPlaylist;
        this.loadPlaylistBtn.visible = this.showPlaylist;
        // Saving is offered only while the cached playlist holds at least one track.
        this.savePlaylistBtn.visible = this.showPlaylist && !NoteBlockMod.getInstance().getPlayerManager().cachedPlaylist.isEmpty();

        // The field and button go back to their primary x every frame, and the playlist and
        // options branches below may then move them. Options runs last, so it wins when both flags
        // are set.
        this.researchField.x = this.researchFieldHPos.getPrimaryPos();
        this.researchBtn.x = this.researchButtonHPos.getPrimaryPos();
        this.researchField.func_146189_e(true);
        this.researchBtn.visible = true;

        // The grey search hint stands in for an empty, unfocused field. It is drawn at the x
        // matching wherever the field sits in each layout.
        if (!this.researchField.isFocused() && this.researchField.func_146179_b().isEmpty() && !this.showOptions && !this.showPlaylist) {
            this.drawString(font, I18n.func_135052_a("noteblock.player.search"), this.width / 2 - 96, 8, 0x999999);
        }

        if (this.showPlaylist) {
            this.researchField.x = this.researchFieldHPos.getSecondaryPos();
            this.researchBtn.x = this.researchButtonHPos.getSecondaryPos();
            this.fill(this.width / 2 - 14, this.height - 63, 5, 26, 0xFFFFFFFF);
            this.fill(this.width / 2 - 15, this.height - 64, 6, 27, 0xFF2A2A2A);
            this.playlist.render(mouseX, mouseY, partialTicks);
            if (!this.researchField.isFocused() && this.researchField.func_146179_b().isEmpty() && !this.showOptions) {
                this.drawString(this.font, I18n.func_135052_a("noteblock.player.search"), this.width - 220, 8, 0x999999);
            }
        }

        if (this.showOptions) {
            this.researchField.x = this.width / 2 - 132;
            this.researchBtn.x = this.width / 2 + 70;
            String options = I18n.func_135052_a("options.title");
            // Draws the frame of the options panel plus a tab above it, sized from the width of
            // the translated title text.
            this.fill(this.width - 118 + this.font.func_78256_a(options) + 4, this.height - 63, this.width - 119, 12, 0xFFFFFFFF);
            this.fill(this.width - 5, this.height - 63, this.width - 119, 26, 0xFFFFFFFF);
            this.fill(this.width - 6, this.height - 64, this.width - 118, 27, 0xFF2A2A2A);
            this.fill(this.width - 117 + this.font.func_78256_a(options) + 2, 9 * 2 + this.font.field_78288_b, this.width - 118, 13, 0xFF2A2A2A);
            this.drawString(this.font, options, this.width - 116, 15, 0xFFFFFFFF);

            if (!this.researchField.isFocused() && this.researchField.func_146179_b().isEmpty()) {
                this.drawString(this.font, I18n.func_135052_a("noteblock.player.search"), this.width / 2 - 128, 8, 0x999999);
            }
        }

        AudioTrack audioTrack = this.playerManager.getAudioPlayer().getPlayingTrack();
        if (audioTrack != null) {
            // Streams have no usable duration, so a red bar with a notice replaces the progress
            // bar and timeline.
            if (audioTrack.getInfo().isStream) {
                this.fill(7, this.height - 36, this.width - 6, this.height - 27, 0xFF820000);
                this.fill(7, this.height - 36, this.width - 6, this.height - 28, 0xFFD63333);
                this.drawCenteredStringNoShadow(this.font, I18n.func_135052_a("noteblock.player.isStream"), this.width / 2, this.height - 35, 0xFFFFFFFF);
            } else {
                // Progress is rounded to hundredths. At position 30000 of duration 120000: 30000 *
                // 100 / 120000 = 25.0, plus 0.5 gives 25.5, truncated to 25, divided by 100 gives
                // 0.25.
                this.drawProgressBar((int) (audioTrack.getPosition() * 100.0D / audioTrack.getDuration() + 0.5D) / 100F);
                String timeline = String.format("%s / %s", Utils.formatTime(audioTrack.getPosition()), Utils.formatTime(audioTrack.getDuration()));
                this.drawCenteredStringNoShadow(this.font, timeline, this.width / 2, this.height - 35, 0xFFFFFFFF);
            }
        }

        // The default render draws only the registered buttons, so the toggles, field and slider
        // are drawn after it, by hand.
        super.render(mouseX, mouseY, partialTicks);

        this.muteBtn.render(mouseX, mouseY, partialTicks);
        this.playPauseBtn.render(mouseX, mouseY, partialTicks);
        this.researchField.render(mouseX, mouseY, partialTicks);
        this.soundSlider.render(mouseX, mouseY, partialTicks);
        this.playlistBtn.render(mouseX, mouseY, partialTicks);
        this.optionsBtn.render(mouseX, mouseY, partialTicks);

    }

    private void renderPlaylistComponent() {
        // A white 200 by 50 box with a dark box inset one pixel, giving a one-pixel frame centred
        // on the screen behind the dialog field.
        this.fill(this.width / 2 - 100, this.height / 2 - 25, this.width / 2 + 100, this.height / 2 + 25, 0xFFFFFFFF);
        this.fill(this.width / 2 - 99, this.height / 2 - 24, this.width / 2 + 99, this.height / 2 + 24, 0xFF2A2A2A);
    }

    private void drawCenteredStringNoShadow(FontRenderer fontRenderer, String text, int posX, int posY, int color) {
        // Shifts the x left by half of what func_78256_a gives for the text, then draws with
        // func_211126_b. For posX 200 and a value of 50, drawing starts at x 175.
        fontRenderer.func_211126_b(text, posX - fontRenderer.func_78256_a(text) / 2, posY, color);
    }

    private void drawProgressBarBackground() {
        // Two fills whose colours come from the configuration; the second is inset one pixel on
        // every side, giving the trough a one-pixel border.
        this.fill(6, this.height - 37, this.width - 5, this.height - 26, NoteBlockMod.getInstance().getConfigurations().firstBackgroundColor.get());
        this.fill(7, this.height - 36, this.width - 6, this.height - 27, NoteBlockMod.getInstance().getConfigurations().secondBackgroundColor.get());
    }

    private void drawProgressBar(float progressIn) {
        // Both fills start at x 7. On a 400-wide screen at progress 0.5, the front ends at 7 + 0.5
        // * 394 = 204 and the back at 7 + 0.5 * 393 = 203.5, which truncates to 203.
        float frontProgress = 7f + progressIn * (this.width - 6);
        float backProgress = 7f + progressIn * (this.width - 7);
        this.fill(7, this.height - 36, (int) frontProgress, this.height - 27, NoteBlockMod.getInstance().getConfigurations().firstColor.get());
        // The second fill stops one pixel higher, so the first colour shows as a one-pixel strip
        // along the bottom.
        this.fill(7, this.height - 36, (int) backProgress, this.height - 28, NoteBlockMod.getInstance().getConfigurations().secondColor.get());
    }
}
