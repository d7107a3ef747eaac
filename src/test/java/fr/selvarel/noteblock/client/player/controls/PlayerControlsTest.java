/*
 * Checks that a saved volume of 0 is applied at construction as the gain control's minimum, and
 * that a later change moves the gain again. It uses a fake line whose controls check their ranges.
 */
package fr.selvarel.noteblock.client.player.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.selvarel.noteblock.client.config.NoteBlockConfiguration;

import java.lang.reflect.Proxy;
import java.util.Map;

import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

import org.junit.jupiter.api.Test;

class PlayerControlsTest {

    /**
     * A volume of 0 is -Infinity dB, which a gain control that checks its range refuses.
     */
    @Test
    void volumeZeroKeepsTheGainAtTheControlsMinimum() {
        // Anonymous subclasses are used because FloatControl's constructors are protected;
        // setValue rejects anything outside -80 to 6.0206.
        FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80F, 6.0206F, 0.01F, -1, 0F, "dB") {
        };
        Map<Control.Type, Control> controls = Map.of(FloatControl.Type.MASTER_GAIN, gain,
                FloatControl.Type.BALANCE, new FloatControl(FloatControl.Type.BALANCE, -1F, 1F, 0.01F, -1, 0F, "") {
                },
                FloatControl.Type.PAN, new FloatControl(FloatControl.Type.PAN, -1F, 1F, 0.01F, -1, 0F, "") {
                },
                BooleanControl.Type.MUTE, new BooleanControl(BooleanControl.Type.MUTE, false) {
                });
        // The proxy answers every call by treating its first argument as a control type, so it
        // serves getControl alone.
        SourceDataLine line = (SourceDataLine) Proxy.newProxyInstance(SourceDataLine.class.getClassLoader(),
                new Class<?>[]{SourceDataLine.class}, (proxy, method, arguments) -> controls.get((Control.Type) arguments[0]));
        NoteBlockConfiguration.Client config = new NoteBlockConfiguration().getClient();
        config.masterGain.set(0);

        PlayerControls playerControls = new PlayerControls(line, config);
        // Volume 0 lands on -80, the control's minimum, and volume 100 then gives 0 dB.
        assertEquals(-80F, gain.getValue());
        playerControls.setMasterGain(100);
        assertEquals(0F, gain.getValue());
    }
}
