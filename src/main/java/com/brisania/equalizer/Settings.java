package com.brisania.equalizer;

/**
 * The equalizer's state, kept for the life of the process, so the tab shows the same sliders,
 * dials and preset when it opens again.
 */
public class Settings {
    public static boolean isEditing = false;
    public static boolean isEqualizerEnabled = false;
    public static boolean isEqualizerReloaded = false;
    public static EqualizerModel equalizerModel;
    /** 0 is "Custom"; n is the equalizer's preset n - 1. */
    public static int presetPos = 0;
    /** Band levels in millibels, one for each of the five bands. */
    public static int[] seekbarpos = new int[5];
    public static short bassStrength = 52;
    public static short reverbPreset = 0;
    /** The bass and 3D dials' progress, 0 to 1, and their knob images' angles. */
    public static float bassProgress = 0f;
    public static float reverbProgress = 0f;
    public static float bassKnobAngle = 160f;
    public static float reverbKnobAngle = 160f;
}
