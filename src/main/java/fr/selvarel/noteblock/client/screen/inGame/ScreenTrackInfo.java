/*
 * Draws a panel for the current audio track inside the notification stack, reading player state
 * from PlayerManager on every frame. The background is tinted by state: paused, muted, playing or
 * no track. A clipped area then shows a scrolling title, the author and the playback position, or
 * a localized idle message. The returned Visibility keeps the panel shown for a time limit that
 * depends on whether a track is playing.
 */
package fr.selvarel.noteblock.client.screen.inGame;

import com.mojang.blaze3d.systems.RenderSystem;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;

import fr.selvarel.noteblock.client.player.PlayerManager;
import fr.selvarel.noteblock.client.screen.PlayerScreen;

import java.util.concurrent.TimeUnit;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.resources.I18n;

import org.lwjgl.opengl.GL11;

public class ScreenTrackInfo implements INotification {

    private final PlayerManager playerManager;
    private boolean newDisplay;
    private long firstDrawTime;
    private float scrollingTextPosX;

    public ScreenTrackInfo(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    @Override
    public Visibility draw(int width, float visibility, ScreenNotification notificationScreen, long delta) {
        int height = notificationScreen.getMinecraft().func_228018_at_().func_198087_p();
        double scale = notificationScreen.getMinecraft().func_228018_at_().func_198100_s();
        double left = width - 155;
        double bottom = 32;

        FontRenderer fontRenderer = notificationScreen.getMinecraft().field_71466_p;

        if (newDisplay) {
            this.firstDrawTime = delta;
            newDisplay = false;
        }

        //Draw background
        notificationScreen.getMinecraft().func_110434_K().func_110577_a(PlayerScreen.WIDGETS);
        // Paused is checked before mute, so a paused and muted player gets the paused tint; with
        // no track the tint is reset to white.
        if (playerManager.getAudioPlayer().getPlayingTrack() != null) {
            if (playerManager.getAudioPlayer().isPaused()) {
                RenderSystem.color3f(0.9019608F, 0.5764706F, 0.21960784F);
            } else if (playerManager.getPlayerControls().isMute()) {
                RenderSystem.color3f(0.77254903F, 0.29803923F, 0.29803923F);
            } else {
                RenderSystem.color3f(0.30588236F, 0.5764706F, 0.81960785F);
            }
        } else {
            RenderSystem.color3f(1.0f, 1.0f, 1.0f);
        }
        // Draws the 160x32 background from row 224 of the widgets texture at the origin set by
        // ScreenNotification's translation.
        notificationScreen.blit(0, 0, 0, 224, 160, 32);

        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // glScissor takes window pixels, so GUI coordinates are multiplied by the scale. The box
        // is set from left and bottom in screen space, so it does not follow the panel's slide.
        GL11.glScissor((int) (left * scale), (int) (notificationScreen.getMinecraft().func_228018_at_().func_198083_n() - bottom * scale), (int) (width * scale), (int) (height * scale));

        if (playerManager.getAudioPlayer().getPlayingTrack() != null) {
            AudioTrack audioTrack = playerManager.getAudioPlayer().getPlayingTrack();

            //Title track
            this.scrollingTextPosX -= visibility - 0.5f;
            // The title moves left by half a unit per frame at full visibility and right while
            // visibility is under 0.5. Once it has scrolled fully past the left, it restarts at x
            // 170, just beyond the 160-wide panel.
            if (this.scrollingTextPosX < -fontRenderer.func_78256_a(audioTrack.getInfo().title)) this.scrollingTextPosX = 170f;
            fontRenderer.func_211126_b(audioTrack.getInfo().title, this.scrollingTextPosX, 5f, -256);

            //Author track
            fontRenderer.func_211126_b(audioTrack.getInfo().author, 10, 16, -1);

            //Time track
            long hours = TimeUnit.MILLISECONDS.toHours(audioTrack.getPosition());
            long minutes = TimeUnit.MILLISECONDS.toMinutes(audioTrack.getPosition());
            long seconds = TimeUnit.MILLISECONDS.toSeconds(audioTrack.getPosition());
            // Subtracts the whole hours and minutes already shown: 3,725,000 ms gives 1 hour, 62
            // minutes and 3725 seconds, printed as 01:02:05.
            String position = String.format("%02d:%02d:%02d", hours, minutes - TimeUnit.HOURS.toMinutes(hours), seconds - TimeUnit.MINUTES.toSeconds(minutes));

            RenderSystem.pushMatrix();
            // Half-size text, so the coordinates 270, 48 land at 135, 24 in panel units.
            RenderSystem.scaled(0.5d, 0.5d, 0.5d);
            fontRenderer.func_175063_a(position, 270f, 48f, -1);
            RenderSystem.popMatrix();
        } else {
            fontRenderer.func_211126_b(I18n.func_135052_a("noteblock.player.unplaying"), 10, 12, 0xcccccc);
        }

        GL11.glDisable(GL11.GL_SCISSOR_TEST);

        // SHOW is returned while delta minus firstDrawTime stays under 10000 ms with a track
        // playing, or under 1500 ms otherwise. The track is read each frame, so stopping playback
        // can switch the limit mid-display.
        return delta - this.firstDrawTime < (playerManager.getAudioPlayer().getPlayingTrack() != null ? 10000L : 1500L) ? Visibility.SHOW : Visibility.HIDE;
    }

}
