/*
 * Scrollable list widget for the player screen that shows TrackEntry rows, lets the user delete a
 * row or start playback from it, and saves or loads the rows as compressed NBT files in a
 * playlists folder. Rows come from the player manager's cachedPlaylist when the list is built, and
 * deletions and loads update that cache too, so the cache is the state that outlives each list
 * instance. renderList draws each visible row, its highlight and its two hover buttons, and render
 * clips that pass with a scissor box before drawing the scrollbar. mouseClicked hit-tests the same
 * button x ranges that renderList draws at, and loaded rows carry only saved metadata while each
 * row's URI is also sent to the player manager's loadTrack.
 */
package fr.selvarel.noteblock.client.screen.widget;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.sedmelluq.discord.lavaplayer.source.AudioSourceManager;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackInfo;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackState;
import com.sedmelluq.discord.lavaplayer.track.TrackMarker;

import fr.selvarel.noteblock.NoteBlockMod;
import fr.selvarel.noteblock.client.screen.PlayerScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.widget.list.ExtendedList;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.MathHelper;

import org.lwjgl.opengl.GL11;

public class Playlist extends ExtendedList<TrackEntry> {

    /**
     * Width of the row area in pixels; it is also the scrollbar's x position and the width that
     * entries trim their text to.
     */
    public final int listWidth;
    /**
     * Screen that owns this list; loadPlaylist adds rows through its playlist field and passes it
     * to loadTrack.
     */
    private final PlayerScreen parent;

    public Playlist(PlayerScreen parent, int listWidth, int top, int bottom) {
        // The height passed to the superclass is the screen height minus 65, and each row is 26
        // pixels tall (itemHeight).
        super(Minecraft.func_71410_x(), listWidth, parent.height - 65, top, bottom, 26);
        this.parent = parent;
        this.listWidth = listWidth;

        // Rebuilding the screen restores rows from the shared cache, and setPlaylist points each
        // entry back at this new instance, since an entry made earlier still refers to the list it
        // was created with.
        if (!NoteBlockMod.getInstance().getPlayerManager().cachedPlaylist.isEmpty()) {
            for (TrackEntry trackEntry : NoteBlockMod.getInstance().getPlayerManager().cachedPlaylist) {
                this.addEntry(trackEntry);
                trackEntry.setPlaylist(this);
            }
        }

        // If a row is selected, scroll so that it sits in the middle of the view.
        if (this.getSelected() != null) {
            this.centerScrollOn(getSelected());
        }
    }

    /* Moves the element at index "from" to index "to" through successive swaps */
    public static <T> void reArrange(List<T> list, int from, int to) {
        // The recursion first moves the neighbour one step closer and then swaps, so its depth
        // equals the distance between the indexes. Example: [A,B,C,D] with from 3 and to 1 swaps
        // indexes 2 and 1, giving [A,C,B,D], then swaps 3 and 1, giving [A,D,B,C]; equal indexes
        // change nothing.
        if (from != to) {
            if(from>to)
                reArrange(list, from - 1, to);
            else
                reArrange(list, from + 1, to);
            Collections.swap(list, from, to);
        }
    }

    /**
     * The scrollbar sits at x = listWidth, just right of the rows, and render draws it 4 pixels
     * wide.
     */
    protected int getScrollbarPosition() {
        return this.listWidth;
    }

    /**
     * Two pixels narrower than listWidth; renderList and mouseClicked both place the remove and
     * play buttons by this value.
     */
    public int getRowWidth() {
        return this.listWidth - 2;
    }

    /**
     * Bottom edge of the row at index, used by renderList to skip rows outside y0..y1.
     */
    private int getRowBottom(int index) {
        return this.getRowTop(index) + this.itemHeight;
    }

    /**
     * Content height that does not fit in the view, less a 4-pixel margin, and never negative.
     * Example: content 300 and view 200 give 300 - 196 = 104; content 150 gives 0, and render then
     * draws no scrollbar.
     */
    private int getMaxScroll() {
        return Math.max(0, this.getMaxPosition() - (this.y1 - this.y0 - 4));
    }

    /**
     * Save the current playlist as .dat file.
     *
     * @param playlistNameIn The name of the playlist to save.
     * @throws IOException Thrown when there is a problem while trying to save the playlist to a .dat file.
     */
    public void savePlaylist(String playlistNameIn) throws IOException {
        // Files go in a playlists folder under the directory held by minecraft.field_71412_D; the
        // output path below builds the same folder again from Minecraft.func_71410_x().
        File playlistsDir = new File(String.format("%s/%s", this.minecraft.field_71412_D, "playlists"));

        // mkdir creates only the last folder level and its result is not checked, so a failure
        // surfaces as an IOException when the file is opened.
        if (!playlistsDir.exists())
            playlistsDir.mkdir();

        CompoundNBT compoundNBT = new CompoundNBT();
        ListNBT tracks = new ListNBT();

        // Each row becomes one compound holding six fields from its track info; the key names must
        // match the ones loadPlaylist reads.
        for (int i = 0; i < this.getItemCount(); i++) {
            TrackEntry trackEntry = this.getEntry(i);
            CompoundNBT trackEntryNBT = new CompoundNBT();

            trackEntryNBT.func_74778_a("Title", trackEntry.getAudioTrack().getInfo().title);
            trackEntryNBT.func_74778_a("Author", trackEntry.getAudioTrack().getInfo().author);
            trackEntryNBT.func_74772_a("Length", trackEntry.getAudioTrack().getInfo().length);
            trackEntryNBT.func_74778_a("Identifier", trackEntry.getAudioTrack().getInfo().identifier);
            trackEntryNBT.func_74757_a("isStream", trackEntry.getAudioTrack().getInfo().isStream);
            trackEntryNBT.func_74778_a("URI", trackEntry.getAudioTrack().getInfo().uri);
            // The source type is stored by enum constant name, and loadPlaylist reads it back with
            // valueOf. Renaming a constant makes older files unreadable. A row without one (a link of
            // another domain) is saved without it.
            if (trackEntry.getSourceType() != null)
                trackEntryNBT.func_74778_a("SourceType", trackEntry.getSourceType().name());

            tracks.add(trackEntryNBT);
        }

        // Rows are stored in list order under TrackEntry, so loading them back keeps that order.
        compoundNBT.func_218657_a("TrackEntry", tracks);
        // loadPlaylist only reads files whose Version is exactly PLAYLIST_VERSION.
        compoundNBT.func_74768_a("Version", NoteBlockMod.PLAYLIST_VERSION);
        // A null or empty name falls back to playlist_ followed by
        // func_110432_I().func_148255_b(). An existing file with the same name is overwritten,
        // since FileOutputStream truncates it.
        CompressedStreamTools
                .func_74799_a(
                        compoundNBT,
                        new FileOutputStream(
                                new File(
                                        String.format("%s/playlists/%s.dat",
                                                Minecraft.func_71410_x().field_71412_D,
                                                playlistNameIn != null ? !playlistNameIn.isEmpty() ? playlistNameIn : String.format("playlist_%s", Minecraft.func_71410_x().func_110432_I().func_148255_b()) : String
                                                        .format("playlist_%s", Minecraft.func_71410_x().func_110432_I().func_148255_b())))
                        ));
    }

    /**
     * Load the playlist from the defined .dat file.
     *
     * @param fileNameIn The filename of the .dat file.
     */
    public void loadPlaylist(String fileNameIn) {
        // Only IOException is caught, including a missing file. A row saved without a source type
        // loads with none; an unknown SourceType string makes valueOf throw
        // IllegalArgumentException, and that escapes this method.
        try {
            // fileNameIn is a full path, unlike savePlaylist, which takes only a name and adds the
            // folder and the .dat extension itself.
            CompoundNBT readedPlaylist = CompressedStreamTools.func_74796_a(new FileInputStream(new File(fileNameIn)));

            // A file of another version, or one with no Version tag (read as 0), loads no rows and
            // shows no message.
            if (readedPlaylist.func_74762_e("Version") == NoteBlockMod.PLAYLIST_VERSION) {
                // Type 10 asks for a list of compound tags, the kind that savePlaylist writes.
                ListNBT tracks = readedPlaylist.func_150295_c("TrackEntry", 10);

                for (int i = 0; i < tracks.size(); i++) {
                    CompoundNBT trackInfo = tracks.func_150305_b(i);

                    // The row's track is built from the saved tag alone. getInfo, getIdentifier
                    // and getDuration read the tag on each call, and getInfo builds a new
                    // AudioTrackInfo every time, while the playback methods return fixed values
                    // (0, true or null) or do nothing.
                    TrackEntry trackEntry = new TrackEntry(parent, new AudioTrack() {
                        @Override
                        public AudioTrackInfo getInfo() {
                            String title = trackInfo.func_74779_i("Title");
                            String author = trackInfo.func_74779_i("Author");
                            long length = trackInfo.func_74763_f("Length");
                            String identifier = trackInfo.func_74779_i("Identifier");
                            boolean isStream = trackInfo.func_74767_n("isStream");
                            String uri = trackInfo.func_74779_i("URI");

                            return new AudioTrackInfo(title, author, length, identifier, isStream, uri);
                        }

                        @Override
                        public String getIdentifier() {
                            return trackInfo.func_74779_i("Identifier");
                        }

                        @Override
                        public AudioTrackState getState() {
                            return null;
                        }

                        @Override
                        public void stop() {

                        }

                        @Override
                        public boolean isSeekable() {
                            return true;
                        }

                        @Override
                        public long getPosition() {
                            return 0;
                        }

                        @Override
                        public void setPosition(long position) {

                        }

                        @Override
                        public void setMarker(TrackMarker marker) {

                        }

                        @Override
                        public long getDuration() {
                            return trackInfo.func_74763_f("Length");
                        }

                        @Override
                        public AudioTrack makeClone() {
                            return null;
                        }

                        @Override
                        public AudioSourceManager getSourceManager() {
                            return null;
                        }

                        @Override
                        public Object getUserData() {
                            return null;
                        }

                        @Override
                        public void setUserData(Object userData) {

                        }

                        @Override
                        public <T> T getUserData(Class<T> klass) {
                            return null;
                        }
                    }, trackInfo.func_74779_i("SourceType").isEmpty() ? null : TrackEntry.SourceType.valueOf(trackInfo.func_74779_i("SourceType")));

                    // Rows are added to the screen's playlist field and to the shared cache, so
                    // they reappear the next time the list is built.
                    this.parent.playlist.addEntry(trackEntry);
                    NoteBlockMod.getInstance().getPlayerManager().cachedPlaylist.add(trackEntry);

                    // Each row's URI is also handed to loadTrack along with the screen, so the
                    // player manager fetches the real track for it.
                    NoteBlockMod.getInstance().getPlayerManager().loadTrack(trackEntry.getAudioTrack().getInfo().uri, this.parent);
                }
            }
        } catch (IOException ex) {
            // The error is printed and the method returns; rows added before the failure stay in
            // the list.
            ex.printStackTrace();
        }
    }

    /**
     * Draws each visible row in turn: its highlight, the entry itself, then the remove and play
     * buttons while the mouse is over it. Rows take their x from getRowLeft, and their y from
     * getRowTop and the top argument.
     */
    protected void renderList(int left, int top, int mouseX, int mouseY, float partialTicks) {
        int itemCount = this.getItemCount();
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder bufferBuilder = tessellator.func_178180_c();

        for (int index = 0; index < itemCount; index++) {
            int rowTop = this.getRowTop(index);
            int rowBottom = this.getRowBottom(index);
            // Rows wholly above y0 or below y1 are skipped; the scissor box set in render trims
            // the rows that overlap an edge.
            if (rowBottom >= this.y0 && rowTop <= this.y1) {
                // Example: top 50, headerHeight 0, index 2 and itemHeight 26 give an entryTop of
                // 102 and a content height of 22.
                int entryTop = top + index * this.itemHeight + this.headerHeight;
                int contentHeight = this.itemHeight - 4;
                TrackEntry e = this.getEntry(index);
                int rowWidth = this.getRowWidth();

                // && binds before ||, so hovering highlights a row even when renderSelection is
                // off.
                if (this.renderSelection && this.isSelectedItem(index) || e.isMouseOver(mouseX, mouseY)) {
                    // An outer quad, white or grey when the list lacks focus, is drawn 2 pixels
                    // beyond the row. A black quad 1 pixel inside it follows, which leaves a
                    // 1-pixel frame.
                    int selLeft = this.x0 + this.width / 2 - rowWidth / 2;
                    int selRight = this.x0 + this.width / 2 + rowWidth / 2;
                    RenderSystem.disableTexture();
                    float shade = this.isFocused() ? 1.0F : 0.5F;
                    RenderSystem.color4f(shade, shade, shade, 1.0F);
                    bufferBuilder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
                    bufferBuilder.func_225582_a_(selLeft, entryTop + contentHeight + 2, 0.0D).func_181675_d();
                    bufferBuilder.func_225582_a_(selRight, entryTop + contentHeight + 2, 0.0D).func_181675_d();
                    bufferBuilder.func_225582_a_(selRight, entryTop - 2, 0.0D).func_181675_d();
                    bufferBuilder.func_225582_a_(selLeft, entryTop - 2, 0.0D).func_181675_d();
                    tessellator.func_78381_a();
                    RenderSystem.color4f(0.0F, 0.0F, 0.0F, 1.0F);
                    bufferBuilder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
                    bufferBuilder.func_225582_a_(selLeft + 1, entryTop + contentHeight + 1, 0.0D).func_181675_d();
                    bufferBuilder.func_225582_a_(selRight - 1, entryTop + contentHeight + 1, 0.0D).func_181675_d();
                    bufferBuilder.func_225582_a_(selRight - 1, entryTop - 1, 0.0D).func_181675_d();
                    bufferBuilder.func_225582_a_(selLeft + 1, entryTop - 1, 0.0D).func_181675_d();
                    tessellator.func_78381_a();
                    // Texturing is switched back on before the entry draws its text and icon.
                    RenderSystem.enableTexture();
                }

                int rowLeft = this.getRowLeft();

                // The hovered flag is true only when the mouse is inside the list and this is the
                // entry under it.
                e.render(index, rowTop, rowLeft, rowWidth, contentHeight, mouseX, mouseY, this.isMouseOver(mouseX, mouseY) && Objects.equals(this.getEntryAtPosition(mouseX, mouseY), e), partialTicks);
                // Binds the widgets sheet for the two button icons below.
                Minecraft.func_71410_x().func_110434_K().func_110577_a(PlayerScreen.WIDGETS);

                if (e.isMouseOver(mouseX, mouseY)) {
                    // The remove button is at x rowWidth-22 with texture column u=220 and the play
                    // button at rowWidth-44 with u=60; v switches to 20 while the mouse is over a
                    // button. Example: listWidth 200 gives rowWidth 198, so remove spans x
                    // 176..196 and play spans 154..174. mouseClicked tests the same ranges, so
                    // change both together.
                    AbstractGui.blit(getRowWidth() - 22,
                            entryTop + 1,
                            220,
                            mouseX >= getRowWidth() - 22 && mouseX <= getRowWidth() - 2 ? 20 : 0,
                            20,
                            20,
                            256,
                            256);
                    AbstractGui.blit(getRowWidth() - 44,
                            entryTop + 1,
                            60,
                            mouseX >= getRowWidth() - 44 && mouseX <= getRowWidth() - 24 ? 20 : 0,
                            20,
                            20,
                            256,
                            256);
                }
            }
        }
    }

    /**
     * Draws the rows inside a scissor box, then the scrollbar over them.
     */
    public void render(int mouseX, int mouseY, float partialTicks) {
        int scrollbarPosition = this.getScrollbarPosition();
        int scrollbarRight = scrollbarPosition + 4;
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder bufferBuilder = tessellator.func_178180_c();

        int rowLeft = getRowLeft();
        // The row origin shifts up by the scroll amount; its 4-pixel margin matches the one in
        // getMaxScroll.
        int top = this.y0 + 4 - (int) this.getScrollAmount();
        int height = this.height - 26;
        double scale = this.minecraft.func_228018_at_().func_198100_s();
        double left = 4.0D;
        double bottom = this.height + 1;

        // glScissor takes window pixels counted from the bottom edge, so the GUI values are
        // multiplied by scale and the bottom edge (height + 1) is flipped against func_198083_n().
        // The box starts at x = 4 and is height - 26 tall.
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(
                (int) (left * scale),
                (int) (this.minecraft.func_228018_at_().func_198083_n() - bottom * scale),
                (int) (this.width * scale),
                (int) (height * scale)
        );

        this.renderList(rowLeft, top, mouseX, mouseY, partialTicks);
        // Scissoring is switched off again so that later drawing on the screen is not clipped.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        // State for untextured, alpha-blended quads; the four calls after the scrollbar restore
        // everything.
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.ONE);
        RenderSystem.disableAlphaTest();
        RenderSystem.shadeModel(GL11.GL_SMOOTH);
        RenderSystem.disableTexture();
        int maxScroll = this.getMaxScroll();

        // Example: a view of 200 and content of 400 give a thumbHeight of 200*200/400 = 100,
        // clamped to 32..192, and a maxScroll of 204. A scroll of 102 then puts thumbTop at
        // 102*100/204 = 50 below y0; the scroll amount is cast to int before the multiply.
        if (maxScroll > 0) {
            int thumbHeight = (int) ((float) ((this.y1 - this.y0) * (this.y1 - this.y0)) / this.getMaxPosition());
            thumbHeight = MathHelper.func_76125_a(thumbHeight, 32, this.y1 - this.y0 - 8);
            int thumbTop = (int) this.getScrollAmount() * (this.y1 - this.y0 - thumbHeight) / maxScroll + this.y0;
            if (thumbTop < this.y0) {
                thumbTop = this.y0;
            }

            // Three quads: a black track over the list height, the grey thumb, then a lighter face
            // one pixel shorter at the right and bottom, which reads as a bevel; every y is
            // shifted down 2.
            bufferBuilder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
            bufferBuilder.func_225582_a_(scrollbarPosition, this.y1 + 2, 0.0D).func_225583_a_(0.0F, 1.0F).func_225586_a_(0, 0, 0, 255).func_181675_d();
            bufferBuilder.func_225582_a_(scrollbarRight, this.y1 + 2, 0.0D).func_225583_a_(1.0F, 1.0F).func_225586_a_(0, 0, 0, 255).func_181675_d();
            bufferBuilder.func_225582_a_(scrollbarRight, this.y0 + 2, 0.0D).func_225583_a_(1.0F, 0.0F).func_225586_a_(0, 0, 0, 255).func_181675_d();
            bufferBuilder.func_225582_a_(scrollbarPosition, this.y0 + 2, 0.0D).func_225583_a_(0.0F, 0.0F).func_225586_a_(0, 0, 0, 255).func_181675_d();
            tessellator.func_78381_a();
            bufferBuilder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
            bufferBuilder.func_225582_a_(scrollbarPosition, thumbTop + thumbHeight + 2, 0.0D).func_225583_a_(0.0F, 1.0F).func_225586_a_(128, 128, 128, 255).func_181675_d();
            bufferBuilder.func_225582_a_(scrollbarRight, thumbTop + thumbHeight + 2, 0.0D).func_225583_a_(1.0F, 1.0F).func_225586_a_(128, 128, 128, 255).func_181675_d();
            bufferBuilder.func_225582_a_(scrollbarRight, thumbTop + 2, 0.0D).func_225583_a_(1.0F, 0.0F).func_225586_a_(128, 128, 128, 255).func_181675_d();
            bufferBuilder.func_225582_a_(scrollbarPosition, thumbTop + 2, 0.0D).func_225583_a_(0.0F, 0.0F).func_225586_a_(128, 128, 128, 255).func_181675_d();
            tessellator.func_78381_a();
            bufferBuilder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
            bufferBuilder.func_225582_a_(scrollbarPosition, thumbTop + thumbHeight - 1 + 2, 0.0D).func_225583_a_(0.0F, 1.0F).func_225586_a_(192, 192, 192, 255).func_181675_d();
            bufferBuilder.func_225582_a_(scrollbarRight - 1, thumbTop + thumbHeight - 1 + 2, 0.0D).func_225583_a_(1.0F, 1.0F).func_225586_a_(192, 192, 192, 255).func_181675_d();
            bufferBuilder.func_225582_a_(scrollbarRight - 1, thumbTop + 2, 0.0D).func_225583_a_(1.0F, 0.0F).func_225586_a_(192, 192, 192, 255).func_181675_d();
            bufferBuilder.func_225582_a_(scrollbarPosition, thumbTop + 2, 0.0D).func_225583_a_(0.0F, 0.0F).func_225586_a_(192, 192, 192, 255).func_181675_d();
            tessellator.func_78381_a();
        }

        RenderSystem.enableTexture();
        RenderSystem.shadeModel(GL11.GL_FLAT);
        RenderSystem.enableAlphaTest();
        RenderSystem.disableBlend();
    }

    @Override
    public int addEntry(TrackEntry trackEntry) {
        return super.addEntry(trackEntry);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
        // The button areas are tested before super whatever mouse button was pressed; other clicks
        // go to the superclass, which can pass them on to the entry.
        TrackEntry entryAtPos = this.getEntryAtPosition(mouseX, mouseY);

        if (entryAtPos != null && entryAtPos.getAudioTrack() != null) {
            /* Remove trackEntry */
            if (mouseX >= getRowWidth() - 22 && mouseX < getRowWidth() - 2) {
                // The row leaves both the list and the shared cache, and every queued track with
                // the same identifier is dropped from the scheduler queue, which includes repeats
                // of it.
                this.children().remove(entryAtPos);
                NoteBlockMod.getInstance().getPlayerManager().cachedPlaylist.remove(entryAtPos);
                NoteBlockMod.getInstance().getPlayerManager().getTrackScheduler().getQueue().removeIf(audioTrack -> audioTrack.getIdentifier().equals(entryAtPos.getAudioTrack().getIdentifier()));
                return true;
            }

            /* Play from trackEntry */
            if (mouseX >= getRowWidth() - 44 && mouseX < getRowWidth() - 24) {
                // The current track is stopped, then each row from the clicked one to the end is
                // sent to loadTrack in list order; rows above it are not reloaded.
                NoteBlockMod.getInstance().getPlayerManager().getAudioPlayer().stopTrack();
                this.children()
                        .subList(this.children().indexOf(entryAtPos), this.children().size())
                        .forEach(trackEntry -> {
                            NoteBlockMod.getInstance().getPlayerManager().loadTrack(trackEntry.getAudioTrack().getInfo().uri, this.parent);
                        });
                return true;
            }

            return super.mouseClicked(mouseX, mouseY, mouseButton);
        } else {
            return super.mouseClicked(mouseX, mouseY, mouseButton);
        }
    }
}
