/*
 * Holds one set of equalizer choices as plain fields behind setters and getters, with no checks or
 * clamping on the way in. getSeekbarpos returns the array field itself, so callers change band
 * values by writing into it.
 */
package com.brisania.equalizer;

/**
 * The equalizer settings the user chose: switch, band levels, preset, bass strength and reverb.
 */
public class EqualizerModel {
    private boolean isEqualizerEnabled;
    /**
     * Final and sized five, one slot per band.
     */
    private final int[] seekbarpos = new int[5];
    private int presetPos;
    private short reverbPreset;
    private short bassStrength;

    public void setEqualizerEnabled(boolean equalizerEnabled) {
        isEqualizerEnabled = equalizerEnabled;
    }

    public int[] getSeekbarpos() {
        return seekbarpos;
    }

    public void setPresetPos(int presetPos) {
        this.presetPos = presetPos;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }

    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }
}
