/*
 * Hosts an audio-effects screen that builds an Equalizer, a BassBoost and a PresetReverb on the
 * audio session id passed in its arguments. It restores their levels from the shared Settings
 * state and lets the user change them through five band sliders, a preset spinner, two gauge dials
 * and an on/off switch. onCreate builds and configures the effects, onAttach keeps the context,
 * onViewCreated wires the views and calls equalizeSound for the spinner, and onDestroy releases
 * the effects. The controls write to the live effect and to Settings, so a later instance can
 * restore the same state, and Settings.isEqualizerReloaded decides whether dials and sliders are
 * read from Settings or from the effects.
 */
package com.brisania.equalizer

import android.content.Context
import android.graphics.Color
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.PresetReverb
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.tenclouds.gaugeseekbar.GaugeSeekBar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Instances are meant to come from newInstance or Builder, so that the audio session id is already
 * in the arguments when onCreate reads it.
 */
class Equilizer : Fragment() {

    private var equalizerSwitch: SwitchCompat? = null
    private var equalizerContainer: ConstraintLayout? = null
    private var mEqualizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var presetReverb: PresetReverb? = null
    private var presetSpinner: Spinner? = null
    private var bassController: GaugeSeekBar? = null
    private var reverbController: GaugeSeekBar? = null
    private var bassKnob: ImageView? = null
    private var reverbKnob: ImageView? = null
    private var equalizerBlocker: FrameLayout? = null
    /**
     * Holds the slider for band i at index i. It is filled in onViewCreated and read by the switch
     * listener and the preset spinner, so it stays all null until the view exists.
     */
    private val seekBarFinal = arrayOfNulls<SeekBar>(5)
    private var ctx: Context? = null
    /**
     * Level of each band measured from the lower band limit, which is the same value as that
     * band's slider progress; sized to the five bands in onViewCreated.
     */
    private var points: FloatArray? = null
    /**
     * Set to a fixed 5 in onViewCreated to match the five slider ids and the size of seekBarFinal,
     * rather than read from the effect.
     */
    private var numberOfFrequencyBands: Short? = 0
    private var audioSessionId: Int? = 0
    private var toplevel: Toplevel? = null
    private var bassBlocker: View? = null
    private var reverbBlocker: View? = null
    /**
     * Reverb dial position on a 0..20 scale. It is set from Settings or from the effect's preset
     * when the view is built, and from the dial callback afterwards.
     */
    private var reverbStep = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks editing as active; onDestroy clears it again.
        Settings.isEditing = true
        // The key check keeps getInt from returning its default for a missing key; without an
        // argument audioSessionId stays 0.
        if (arguments != null && arguments?.containsKey(ARG_AUDIO_SESSION_ID) == true) {
            try {
                audioSessionId = requireArguments().getInt(ARG_AUDIO_SESSION_ID)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A model is only created when none exists, so reverb and bass choices already held in the
        // model carry over to a new fragment.
        if (Settings.equalizerModel==null) {
            try {
                Settings.equalizerModel = EqualizerModel()
                Settings.equalizerModel.setReverbPreset(0.toShort())
                Settings.equalizerModel.setBassStrength(52.toShort())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            // audioSessionId starts at 0 and keeps that value when no argument was passed, so the
            // let blocks always run. Priority 0 is passed to every effect.
            mEqualizer = audioSessionId?.let { Equalizer(0, it) }
            bassBoost = audioSessionId?.let { BassBoost(0, it) }
            bassBoost?.enabled = Settings.isEqualizerEnabled
            val settings = bassBoost?.properties
            // The bass settings are rebuilt from the current properties string with only the
            // strength replaced, then written back in one setProperties call.
            val bassBoostSettings = BassBoost.Settings(settings.toString()).apply {
                strength = Settings.equalizerModel.getBassStrength()
            }
            bassBoost?.setProperties(bassBoostSettings)

            presetReverb = audioSessionId?.let { PresetReverb(0, it) }
            // The preset comes from the model, so on first use it is the 0 set just above.
            presetReverb?.preset = Settings.equalizerModel.getReverbPreset()
            presetReverb?.enabled = Settings.isEqualizerEnabled
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This sits in its own try, so a failure in the bass or reverb setup above does not stop
        // the equalizer from being enabled and restored.
        try {
            mEqualizer?.enabled = Settings.isEqualizerEnabled
            // presetPos 0 is the spinner's Custom entry, so band levels come from
            // Settings.seekbarpos. Any other position p maps to the effect's preset p - 1, as in
            // the spinner listener.
            if (Settings.presetPos == 0) {
                for (bandInd in 0 until mEqualizer!!.numberOfBands) {
                    mEqualizer?.setBandLevel(bandInd.toShort(), Settings.seekbarpos[bandInd].toShort())
                }
            } else {
                mEqualizer?.usePreset((Settings.presetPos - 1).toShort())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for onViewCreated and the spinner code, which use ctx rather than requireContext.
        ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_equaliz, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toplevel = ctx?.let { Toplevel(it) }
        val statePreferences = ctx?.getSharedPreferences("state", Context.MODE_PRIVATE)
        // One editor is taken here and reused by the switch listener for every toggle.
        val editor = statePreferences?.edit()
        // onOff carries the stored switch state to the slider and blocker setup at the end of this
        // method; it stays false if reading it fails.
        var onOff:Boolean? = false
        try {
            equalizerSwitch = view.findViewById(R.id.equalizer_switch)
            bassBlocker = view.findViewById(R.id.view1)
            reverbBlocker = view.findViewById(R.id.view2)
            // A missing preference reads as false, so on a first run the switch starts off. The
            // listener is attached below, so setting isChecked here does not re-apply the state to
            // the effects.
            onOff = ctx?.getSharedPreferences("state", Context.MODE_PRIVATE)?.getBoolean("state", false)
            onOff?.let {
                Settings.isEqualizerEnabled = it
            }
            equalizerSwitch?.isChecked = Settings.isEqualizerEnabled
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each toggle saves the state under the same "state" key read above and applies it to all
        // three effects. It enables the sliders and makes the two blocker views non-clickable when
        // on, or does the reverse when off.
        equalizerSwitch?.setOnCheckedChangeListener { _, isChecked ->
            try {
                editor?.putBoolean("state",isChecked)
                editor?.apply()

                mEqualizer?.enabled = isChecked
                bassBoost?.enabled = isChecked
                presetReverb?.enabled = isChecked
                toplevel?.onCreate()?.writeTrueState(requireContext(),isChecked)
                Settings.isEqualizerEnabled = isChecked
                Settings.equalizerModel.setEqualizerEnabled(isChecked)
                if (isChecked) {
                    seekBarFinal.forEach {
                        it?.isEnabled = true
                    }
                    bassBlocker?.isEnabled = false
                    bassBlocker?.isClickable = false
                    reverbBlocker?.isEnabled = false
                    reverbBlocker?.isClickable = false
                } else {
                    seekBarFinal.forEach {
                        it?.isEnabled = false
                    }
                    bassBlocker?.isEnabled = true
                    bassBlocker?.isClickable = true
                    reverbBlocker?.isEnabled = true
                    reverbBlocker?.isClickable = true
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        try {
            presetSpinner = view.findViewById(R.id.equalizer_preset_spinner)
            equalizerBlocker = view.findViewById(R.id.equalizerBlocker)
            bassController = view.findViewById(R.id.controllerBass)
            reverbController = view.findViewById(R.id.controller3D)
            bassKnob = view.findViewById(R.id.knob1)
            reverbKnob = view.findViewById(R.id.knob2)
            bassController?.invalidate()
            reverbController?.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // isEqualizerReloaded becomes true once the bands have been read from the effect, so the
        // first view reads the effects and later views use Settings.
        if (Settings.isEqualizerReloaded) {
            try {
                // Integer division makes bassStep zero for any strength below 53. For example, the
                // default 52 gives 52 * 19 = 988, and 988 / 1000 = 0, so a fresh model shows the
                // bass dial at zero. 53 gives 1007 / 1000 = 1.
                val bassStep: Int = Settings.bassStrength * 19 / 1000
                // reverbStep is on the same 0..20 scale the reverb dial writes back at the end of
                // its callback. Preset 0 gives 0, and preset 6 gives 114 / 6 = 19.
                reverbStep = Settings.reverbPreset * 19 / 6

                if (bassStep == 0) {
                    bassController?.progress = 0f

                } else {
                    // bassStep only decides between zero and non-zero. The dial position itself is
                    // restored from the saved progress and knob angle, not derived from bassStep.
                    bassController?.progress = Settings.bassProgress
                    bassKnob?.rotation = Settings.bassKnobAngle
                }
                if (reverbStep == 0) {
                    reverbController?.progress = 0f
                    // Rotation 160 is the knob angle at progress 0 in the dial callbacks below.
                    reverbKnob?.rotation = 160f
                } else {
                    reverbController?.progress = Settings.reverbProgress
                    reverbKnob?.rotation = Settings.reverbKnobAngle
                }
            } catch (e: Exception) {
            }
        } else {
            // Here the steps come from the live effects. A null or failing bass boost leaves
            // bassStep at 0, so the bass dial is reset.
            var bassStep = 0
            if (bassBoost != null) {
                try {
                    // roundedStrength runs 0..1000, so this maps it onto the 0..19 part of the
                    // dial scale; 1000 gives 19.
                    bassStep = bassBoost!!.roundedStrength * 19 / 1000
                } catch (e: Exception) {
                }
            }
            if (presetReverb != null) {
                try {
                    // Presets 0..6 map onto 0..19 the same way; preset 3 gives 57 / 6 = 9.
                    reverbStep = presetReverb!!.preset * 19 / 6
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                if (bassStep == 0) {
                    bassController?.progress = 0f
                } else {
                    bassController?.progress = Settings.bassProgress
                    bassKnob?.rotation = Settings.bassKnobAngle
                }
            } catch (e: Exception) {
            }
            if (reverbStep == 0) {
                try {
                    reverbController?.progress = 0f
                } catch (e: Exception) {
                }
            } else {
                try {
                    reverbController?.progress = Settings.reverbProgress
                    reverbKnob?.rotation = Settings.reverbKnobAngle
                } catch (e: Exception) {
                }
            }
        }
        // Example: progress 0.5 gives 0.5 * 20 * 52.63158 = 526.3, truncated to 526. From about
        // progress 0.95 on, the strength stays at 1000, the most a bass boost takes. The knob
        // angle runs from 160 at progress 0 to 430 at progress 1.
        bassController?.progressChangedCallback = { progress: Float ->
            Settings.bassStrength = ((progress * 20) * 52.63158f).toInt().coerceAtMost(1000).toShort()
            Settings.bassProgress = progress
            bassKnob?.rotation = 160f + (270f * progress)
            Settings.bassKnobAngle = 160f + (270f * progress)
            try {
                // Settings and the knob are updated before this try, so the dial position is kept
                // even if the effect call fails.
                bassBoost?.setStrength(Settings.bassStrength)
                Settings.equalizerModel.setBassStrength(Settings.bassStrength)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Maps progress to a 0..20 step and then to presets 0..6, the range of PresetReverb's
        // preset constants. Progress 0.5 gives step 10 and (6 * 10) / 19 = 3.16, truncated to
        // preset 3. Progress 1 gives 120 / 19 = 6.3, so preset 6. reverbStep keeps the truncated
        // step, 10 in the first case.
        reverbController?.progressChangedCallback = { progress: Float ->
            reverbKnob?.rotation = 160f + (270f * progress)
            Settings.reverbProgress  = progress
            Settings.reverbKnobAngle = 160f + (270f *progress)
            val step = progress * 20
            Settings.reverbPreset = ((6 * step) / 19).toInt().toShort()
            Settings.equalizerModel.setReverbPreset(Settings.reverbPreset)
            try {
                presetReverb?.setPreset(Settings.reverbPreset)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            reverbStep = step.toInt()
        }
        equalizerContainer = view.findViewById(R.id.equalizerContainer)

        //Add preset label
        val presetBand = TextView(context)
        presetBand.setText(R.string.eq)
        presetBand.textSize = 20f
        presetBand.gravity = Gravity.CENTER_HORIZONTAL

        numberOfFrequencyBands = 5
        points = FloatArray(numberOfFrequencyBands!!.toInt())
        // Without an equalizer the range is 0..0, so the sliders show but move nothing.
        val lowerEqualizerBandLevel = mEqualizer?.bandLevelRange?.get(0) ?: 0
        val upperEqualizerBandLevel =
            mEqualizer?.bandLevelRange?.get(1) ?: 0
        for (i in 0 until numberOfFrequencyBands!!) {
            val equalizerBandIndex = i.toShort()
            val frequencyHeaderTextView = TextView(context)
            frequencyHeaderTextView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            frequencyHeaderTextView.gravity = Gravity.CENTER_HORIZONTAL
            frequencyHeaderTextView.setTextColor(Color.parseColor("#FFFFFF"))
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz.
            frequencyHeaderTextView.text =
                (mEqualizer?.getCenterFreq(equalizerBandIndex)?.div(1000)).toString() + "Hz"

            //Create label with Dp
            val columnNumberTextView = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
            }
            val lowerEqualizerBandLevelTextView = TextView(context)
            lowerEqualizerBandLevelTextView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            lowerEqualizerBandLevelTextView.setTextColor(Color.parseColor("#FFFFFF"))
            // Band levels are in millibels, so dividing by 100 gives dB; -1500 shows as -15dB.
            lowerEqualizerBandLevelTextView.text = (lowerEqualizerBandLevel?.div(100)).toString() + "dB"

            // higher level
            val upperEqualizerBandLevelTextView = TextView(context)
            lowerEqualizerBandLevelTextView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            upperEqualizerBandLevelTextView.setTextColor(Color.parseColor("#FFFFFF"))
            upperEqualizerBandLevelTextView.text = (upperEqualizerBandLevel?.div(100)).toString() + "dB"

            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.weight = 1f

            //seekbar
            val seekBar: SeekBar
            val textView: TextView
            when (i) {
                0 -> {
                    seekBar = view.findViewById(R.id.seekBar1)
                    textView = view.findViewById(R.id.textView1)
                }
                1 -> {
                    seekBar = view.findViewById(R.id.seekBar2)
                    textView = view.findViewById(R.id.textView2)
                }
                2 -> {
                    seekBar = view.findViewById(R.id.seekBar3)
                    textView = view.findViewById(R.id.textView3)
                }
                3 -> {
                    seekBar = view.findViewById(R.id.seekBar4)
                    textView = view.findViewById(R.id.textView4)
                }
                4 -> {
                    seekBar = view.findViewById(R.id.seekBar5)
                    textView = view.findViewById(R.id.textView5)
                }
                else -> {
                    seekBar = SeekBar(context)
                    textView = TextView(context)
                }
            }
            // Stored by band index so the switch and the preset spinner can reach each slider.
            seekBarFinal[i] = seekBar
            // The listener uses seekBar.id as the band index into points and Settings.seekbarpos,
            // so the id must equal i; this replaces the id given in the layout.
            seekBar.id = i
            // Sliders run from 0 to the width of the band level range, and progress is the level
            // minus the lower limit. With a range of -1500..1500, max is 3000 and a level of 0
            // sits at progress 1500.
            seekBar.max = upperEqualizerBandLevel - lowerEqualizerBandLevel
            textView.text = frequencyHeaderTextView.text
            textView.setTextColor(Color.WHITE)
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            if (Settings.isEqualizerReloaded) {
                try {
                    // Settings.seekbarpos holds absolute levels in millibels, so the lower limit
                    // is subtracted to get the slider position.
                    points!![i] = (Settings.seekbarpos[i] - lowerEqualizerBandLevel).toFloat()
                    seekBar.progress = (Settings.seekbarpos[i] - lowerEqualizerBandLevel)
                } catch (e: Exception) {
                }
            } else {
                try {
                    // The effect's current level is also copied into Settings.seekbarpos, so later
                    // views can restore it without reading the effect.
                    points!![i] = (mEqualizer?.getBandLevel(equalizerBandIndex)!! -
                            lowerEqualizerBandLevel).toFloat()
                    seekBar.progress =
                        mEqualizer?.getBandLevel(equalizerBandIndex)!! -
                                lowerEqualizerBandLevel
                    Settings.seekbarpos[i] = mEqualizer?.getBandLevel(equalizerBandIndex)!!.toInt()
                    // Once the last band's level has been read from the effect, later views restore
                    // them from Settings.seekbarpos instead of reading the effect again.
                    if (i == numberOfFrequencyBands!! - 1) Settings.isEqualizerReloaded = true
                } catch (e: Exception) {
                }
            }
            // The listener is attached after the initial progress is set, so restoring a slider
            // above does not write back to the effect. Later progress changes, including those
            // made by the preset spinner, set the band to the lower limit plus progress and store
            // that absolute level in Settings and the model.
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                    try {
                        mEqualizer?.setBandLevel(equalizerBandIndex, (lowerEqualizerBandLevel + progress).toShort())
                        points!![seekBar.id] = (mEqualizer?.getBandLevel(equalizerBandIndex)!! -
                                lowerEqualizerBandLevel).toFloat()
                        Settings.seekbarpos[seekBar.id] = lowerEqualizerBandLevel + progress
                        Settings.equalizerModel.getSeekbarpos()[seekBar.id] =
                            progress + lowerEqualizerBandLevel
                    } catch (e: Exception) {
                    }
                }

                // Touching a slider switches the spinner back to Custom. The spinner listener
                // treats position 0 as leaving the effect's levels alone.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    try {
                        presetSpinner?.setSelection(0)
                        Settings.presetPos = 0
                        Settings.equalizerModel.setPresetPos(0)
                    } catch (e: Exception) {
                    }
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })
        }
        // Called after the sliders exist, because the spinner listener writes into seekBarFinal.
        equalizeSound()
        try {
            val accentButton = Button(context)
            accentButton.setBackgroundColor(themeColor)
            accentButton.setTextColor(Color.WHITE)
            // Applies the stored switch state to the sliders and blockers the same way the switch
            // listener does, because setting isChecked above did not fire it.
            if (onOff == true){
                seekBarFinal.forEach {
                    it?.isEnabled = true
                }
                bassBlocker?.isEnabled = false
                bassBlocker?.isClickable = false
                reverbBlocker?.isEnabled = false
                reverbBlocker?.isClickable = false
            }
            else{
                seekBarFinal.forEach {
                    it?.isEnabled = false
                }
                bassBlocker?.isEnabled = true
                bassBlocker?.isClickable = true
                reverbBlocker?.isEnabled = true
                reverbBlocker?.isClickable = true
            }
        }
        catch (ignored:Exception){

        }

    }


    /**
     * Fills the preset spinner with Custom followed by the effect's preset names and installs the
     * listener that applies a chosen preset. The launched block runs on the main thread after this
     * method returns, so the listener below is already in place when the adapter and any saved
     * selection are applied.
     */
    private fun equalizeSound() {
        try {
            CoroutineScope(Dispatchers.Main).launch {
                //Spinner
                val mSpinnerLabels = ArrayList<String>()
                var adapter: ArrayAdapter<String>? = null
                ctx?.apply {
                    // The adapter keeps this same list, so the labels added below still appear in
                    // the spinner.
                    adapter= ArrayAdapter(this, R.layout.spinner_item, mSpinnerLabels)

                }
                adapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // Custom takes position 0, so spinner position p names preset p - 1.
                mSpinnerLabels.add("Custom")
                for (i in 0 until (mEqualizer?.numberOfPresets ?: 0)) {
                    mEqualizer?.getPresetName(i.toShort())?.let { mSpinnerLabels.add(it) }
                }
                presetSpinner?.adapter = adapter

                //get selected preset from settings
                if (Settings.isEqualizerReloaded && Settings.presetPos != 0) {
                    // Selecting a saved preset goes through onItemSelected, which applies it again
                    // to the effect and the sliders.
                    presetSpinner?.setSelection(Settings.presetPos)
                }
            }
        } catch (e: Exception) {
        }
        presetSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 leaves the effect unchanged; only the model's preset position is
                // updated at the end.
                if (position != 0) {
                    try {
                        mEqualizer?.usePreset((position - 1).toShort())
                        Settings.presetPos = position
                        // After the preset is applied, each band's level is read back and copied
                        // to the slider, points, Settings and the model. Setting a slider's
                        // progress fires its listener, which sets the same level on the effect
                        // again.
                        val lowerBandLevel =
                            mEqualizer?.bandLevelRange?.get(0)
                        // Fixed to the five bands and five sliders built in onViewCreated.
                        for (bi in 0..4) {
                            seekBarFinal[bi]?.progress =
                                lowerBandLevel?.let {
                                    (mEqualizer?.getBandLevel(
                                        bi.toShort()
                                    )!! - it)
                                }!!
                            mEqualizer?.let {
                                val level = (it.getBandLevel(bi.toShort()) -
                                        lowerBandLevel!!).toFloat()
                                points?.set(bi, level)
                            }
                            Settings.seekbarpos[bi] = mEqualizer?.getBandLevel(
                                bi.toShort()
                            )!!.toInt()
                            Settings.equalizerModel.getSeekbarpos()[bi] =
                                mEqualizer?.getBandLevel(
                                    bi.toShort()
                                )!!.toInt()
                        }
                    } catch (e: Exception) {
                        // Any failure while applying or reading back the preset is reported with a
                        // toast instead of being printed.
                        Toast.makeText(
                            ctx,
                            "Error while updating Equalizer",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                Settings.equalizerModel.setPresetPos(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the three effects created in onCreate and clears the editing flag set there. If
        // a release throws, the flag stays set.
        try {
            mEqualizer?.release()
            bassBoost?.release()
            presetReverb?.release()
            Settings.isEditing = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Collects options for a new fragment. The accent color and back-button flag go to the
     * companion, while the session id goes into the arguments through newInstance. The id stays -1
     * unless setAudioSessionId is called.
     */
    class Builder {

        private var id = -1

        fun setAccentColor(color: Int): Builder {
            // themeColor lives in the companion, so it applies to every instance and is read
            // whenever onViewCreated runs.
            themeColor = color
            return this
        }

        fun setShowBackButton(show: Boolean): Builder {
            showBackButton = show
            return this
        }

        fun build(): Equilizer {
            return newInstance(id)
        }

        fun setAudioSessionId(id: Int)= apply { this.id = id}


    }

    companion object {
        /**
         * Shared by all instances and overwritten by Builder.setAccentColor.
         */
        var themeColor = Color.parseColor("#B24242")
        var showBackButton = true


        fun newBuilder() : Builder {
            return Builder()
        }

        /**
         * Puts the session id in the arguments, where onCreate reads it under
         * ARG_AUDIO_SESSION_ID.
         */
        fun newInstance(audioSessionId:Int) =
            Equilizer().apply {
                arguments = Bundle().apply {
                    putInt(ARG_AUDIO_SESSION_ID, audioSessionId)
                }
            }


        const val ARG_AUDIO_SESSION_ID = "audio_session_id"
    }


}
