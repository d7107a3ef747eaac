/*
 * Volume slider whose position and label follow the mod's masterGain setting (0..100); moving it
 * writes the value back through the player controls. The category volume passed to the constructor
 * is replaced as soon as updateMessage runs.
 */
package fr.selvarel.noteblock.client.screen.widget;

import fr.selvarel.noteblock.NoteBlockMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.SoundCategory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SoundSlider extends AbstractSlider {

    private final SoundCategory category;

    public SoundSlider(Minecraft minecraft, int posX, int posY, SoundCategory category, int size) {
        super(minecraft.field_71474_y, posX, posY, size, 20, minecraft.field_71474_y.func_186711_a(category));
        this.category = category;
        this.updateMessage();
    }

    protected void updateMessage() {
        value = NoteBlockMod.getInstance().getConfigurations().masterGain.get() / 100.0d;
        // Shows a truncated percentage, so 0.755 gives 75%, or the options.off text when value
        // equals getYImage(false).
        String valueText = (float) value == this.getYImage(false) ? I18n.func_135052_a("options.off") : (int) (((float) value) * 100) + "%";
        this.setMessage("Volume: " + valueText);
    }

    protected void applyValue() {
        // The cast to int truncates, so a value of 0.999 stores 99.
        NoteBlockMod.getInstance().getPlayerManager().getPlayerControls().setMasterGain((int) (((float) value) * 100));
    }
}
