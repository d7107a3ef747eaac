package fr.selvarel.noteblock.client.player.controls;

import fr.selvarel.noteblock.client.config.NoteBlockConfiguration;

import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

/**
 * Controls of the player's line, persisted in the client configuration.
 */
public class PlayerControls {

    private final NoteBlockConfiguration.Client configurations;
    /**
     * The float controls of the line.
     */
    private final FloatControl masterGain, balance, pan;
    private final BooleanControl mute;

    /**
     * Each getControl call throws IllegalArgumentException when the line lacks that control type,
     * so the line must support gain, balance, pan and mute.
     */
    public PlayerControls(SourceDataLine sourceDataLine, NoteBlockConfiguration.Client configurations) {
        this.configurations = configurations;

        this.masterGain = (FloatControl) sourceDataLine.getControl(FloatControl.Type.MASTER_GAIN);
        this.balance = (FloatControl) sourceDataLine.getControl(FloatControl.Type.BALANCE);
        this.pan = (FloatControl) sourceDataLine.getControl(FloatControl.Type.PAN);
        this.mute = (BooleanControl) sourceDataLine.getControl(BooleanControl.Type.MUTE);

        // Must run after all four controls are fetched, since each setter writes to its control;
        // each setter also writes the value back to the configuration and saves it.
        loadConfigurations();
    }

    void loadConfigurations() {
        this.setMasterGain(this.configurations.masterGain.get());
        this.setBalance(this.configurations.balance.get().floatValue());
        this.setPan(this.configurations.pan.get().floatValue());
        this.mute(this.configurations.mute.get());
    }

    private FloatControl getMasterGainControl() {
        return this.masterGain;
    }

    /**
     * Gets master gain.
     *
     * @return the master gain
     */
    public float getMasterGain() {
        return this.getMasterGainControl().getValue();
    }

    /**
     * Sets master gain from a volume percentage.
     *
     * @param volumeIn the volume in
     */
    public void setMasterGain(int volumeIn) {
        // Percentage to decibels as 20·log10(volume/100): 100 gives 0 dB, 50 about -6.02 dB, 10
        // gives -20 dB. 0 gives -Infinity dB, so the gain is kept within the control's range.
        float gain = (float) ((Math.log(volumeIn / 100D) / Math.log(10.0)) * 20);
        this.getMasterGainControl().setValue(Math.max(this.getMasterGainControl().getMinimum(), Math.min(this.getMasterGainControl().getMaximum(), gain)));
        // The percentage is stored, not the decibel value, so loadConfigurations can pass it
        // straight back into this setter.
        this.configurations.masterGain.set(volumeIn);
        this.configurations.masterGain.save();
    }

    private FloatControl getBalanceControl() {
        return this.balance;
    }

    /**
     * Gets position balance.
     *
     * @return the position balance
     */
    public float getBalance() {
        return this.getBalanceControl().getValue();
    }

    /**
     * Sets position balance.
     *
     * @param balanceIn the balance in
     */
    public void setBalance(float balanceIn) {
        this.getBalanceControl().setValue(balanceIn);
        // The configuration holds a double; loadConfigurations narrows it back with floatValue.
        this.configurations.balance.set((double) balanceIn);
        this.configurations.balance.save();
    }

    private FloatControl getPanControl() {
        return this.pan;
    }

    /**
     * Gets pan.
     *
     * @return the pan
     */
    public float getPan() {
        return this.getPanControl().getValue();
    }

    /**
     * Sets pan.
     *
     * @param panIn the pan in
     */
    public void setPan(float panIn) {
        this.getPanControl().setValue(panIn);
        this.configurations.pan.set((double) panIn);
        this.configurations.pan.save();
    }

    private BooleanControl getMuteControl() {
        return this.mute;
    }

    /**
     * Is mute boolean.
     *
     * @return the boolean
     */
    public boolean isMute() {
        return this.mute.getValue();
    }

    /**
     * Mute.
     *
     * @param isMute the is mute
     */
    public void mute(boolean isMute) {

        getMuteControl().setValue(isMute);
        configurations.mute.set(isMute);
        configurations.mute.save();
    }
}
