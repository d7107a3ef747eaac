/*
 * One playlist row: it holds one audio track, draws that track's title and author with an optional
 * source icon, and becomes the list's selection on a left click. It keeps a reference to its
 * Playlist for the text width and for selection. That reference is taken from the screen at
 * construction and replaced by setPlaylist when the list is rebuilt from the cache.
 */
package fr.selvarel.noteblock.client.screen.widget;

import com.mojang.blaze3d.systems.RenderSystem;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;

import fr.selvarel.noteblock.client.screen.PlayerScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.widget.list.ExtendedList;
import net.minecraft.util.ResourceLocation;

public class TrackEntry extends ExtendedList.AbstractListEntry<TrackEntry> {

    private final AudioTrack audioTrack;
    private final PlayerScreen parent;
    private final SourceType sourceType;
    private Playlist playlist;

    public TrackEntry(PlayerScreen parent, AudioTrack audioTrack, SourceType sourceType) {
        super();
        this.audioTrack = audioTrack;
        this.parent = parent;
        // parent.playlist is read here; if the screen has not assigned it yet, this stays null
        // until setPlaylist is called.
        this.playlist = parent.playlist;
        this.sourceType = sourceType;
    }

    @Override
    public void render(int entryIdx, int top, int left, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float partialTicks) {
        FontRenderer font = this.parent.getMinecraft().field_71466_p;

        // With a source icon the text starts 24 pixels in, past the 22-pixel icon; without one it
        // starts 3 pixels in.
        int x = sourceType != null ? left + 24 : left + 3;

        // Title and author are trimmed to listWidth pixels and drawn 2 and 12 pixels below the row
        // top.
        font.func_211126_b(font.func_78269_a(this.audioTrack.getInfo().title, this.playlist.listWidth), x, top + 2, 0xFFFFFF);
        font.func_211126_b(font.func_78269_a(this.audioTrack.getInfo().author, this.playlist.listWidth), x, top + 12, 0x999999);

        if (sourceType != null) {
            Minecraft.func_71410_x().func_110434_K().func_110577_a(sourceType.getSourceIcon());
            RenderSystem.enableBlend();
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            // The whole 22x22 icon texture is drawn at the row's top-left corner.
            AbstractGui.blit(left, top, 0.0F, 0.0F, 22, 22, 22, 22);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
        // Only the left button selects the row; other buttons return false and the click is left
        // unhandled.
        if (mouseButton == 0) {
            this.select();
            return true;
        } else {
            return false;
        }
    }

    private void select() {
        this.playlist.setSelected(this);
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    /**
     * Known track sources, each with its icon texture under the noteblock namespace; a row with no
     * source has a null SourceType and shows no icon.
     */
    public enum SourceType {
        YOUTUBE(new ResourceLocation("noteblock", "textures/gui/youtube.png")),
        SOUNDCLOUD(new ResourceLocation("noteblock", "textures/gui/soundcloud.png")),
        VIMEO(new ResourceLocation("noteblock", "textures/gui/vimeo.png")),
        BANDCAMP(new ResourceLocation("noteblock", "textures/gui/bandcamp.png")),
        TWITCH(new ResourceLocation("noteblock", "textures/gui/twitch.png"));

        private ResourceLocation sourceIcon;

        SourceType(ResourceLocation sourceIcon) {
            this.sourceIcon = sourceIcon;
        }

        public ResourceLocation getSourceIcon() {
            return sourceIcon;
        }
    }
}
