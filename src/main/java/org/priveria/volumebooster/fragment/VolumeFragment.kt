/*
 * Lets the user set the music stream volume and turn a volume boost on or off from one screen. A
 * seek bar writes straight to the music stream volume. Preset buttons at or below 100 percent move
 * the seek bar and stop the boost. Higher presets, and any nonzero knob position, pin the seek bar
 * at full volume and start or update the boost service. While a boost runs, two images flash
 * random tints until stopBoosterService clears the shared isBoosterRunning flag.
 */
package org.priveria.volumebooster.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

import org.koin.android.ext.android.getKoinScope
import org.priveria.volumebooster.R
import org.priveria.volumebooster.activity.MainActivity
import org.priveria.volumebooster.databinding.FragmentVolumeBinding
import org.priveria.volumebooster.utils.LouderClassObj
import org.priveria.volumebooster.utils.VolumeBoosterService
import org.priveria.volumebooster.utils.getRandomLightColor
import org.priveria.volumebooster.utils.isMyServiceRunning
import org.priveria.volumebooster.utils.mapVolume
import org.priveria.volumebooster.utils.showToast
import org.priveria.volumebooster.viewmodel.MainViewModel

class VolumeFragment : Fragment(), View.OnClickListener {
    private lateinit var binding: FragmentVolumeBinding

    /**
     * Set in onViewCreated, and most methods below force-unwrap it, so they must not run before
     * the view is created.
     */
    private var audioManager: AudioManager? = null
    /**
     * Read by the flashing loop to decide when to end, and passed to
     * MainActivity.changeColorForButton whenever a boost starts or stops.
     */
    var isBoosterRunning = false
    /**
     * Holds the current tint-flashing coroutine so that a new boost can cancel the old loop before
     * starting its own.
     */
    private var flashing: Job? = null
    /**
     * Resolved from the Koin scope when the fragment is constructed, not in a lifecycle callback.
     */
    val viewModel: MainViewModel = getKoinScope().get()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVolumeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }


    /**
     * Re-syncs the seek bar with the stream volume on return. The raw volume is turned into a
     * percent of the seek bar's max, and setSeekbarProgress turns it back into a step. Any
     * exception, such as the unwrap of a null audioManager, is only printed.
     */
    override fun onResume() {
        super.onResume()
        try {
            setSeekbarProgress(
                mapVolume(
                    audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)!!,
                    oldMax = binding.seekBarSound.max
                )
            )
            setButtonsColors()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the seek bar's range to the stream's own steps, so each progress value is a real volume
     * step. It then wires the seek bar, the view model callbacks, the preset buttons and the
     * debounced knob.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

        //Set max volume of Seekbar
        binding.seekBarSound.max = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)!!

        //set current Volume of Seekbar
        binding.seekBarSound.progress =
            audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)!!

        //set listeners on Seekbar
        binding.seekBarSound.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for user drags and also for code that sets progress. This makes every
            // setSeekbarProgress call and every view model UP or DOWN step change the real stream
            // volume, with flags 0 so no system UI is shown.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                audioManager!!.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    progress,
                    0
                )

                binding.textView4.text = "System Volume  is " + mapVolume(progress, oldMax = seekBar.max) + "%"
            }

            // Resets every preset label to white as soon as a drag begins, since the chosen preset
            // no longer applies.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                setButtonsColors()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })

        // Moves the seek bar one volume step. The progress listener then applies that step to the
        // stream, and SeekBar clamps the value at 0 and at max.
        viewModel.onVolumeButtonClick = { status ->
            if (status == "UP") {
                binding.seekBarSound.progress += 1
            } else if (status == "DOWN") {
                binding.seekBarSound.progress -= 1
            }
        }


        binding.btnMuteVolume.setOnClickListener(this)
        binding.btn30Volume.setOnClickListener(this)
        binding.btn60Volume.setOnClickListener(this)
        binding.btn100Volume.setOnClickListener(this)
        binding.btn125Volume.setOnClickListener(this)
        binding.btn150Volume.setOnClickListener(this)
        binding.btn175Volume.setOnClickListener(this)
        binding.btnMaxVolume.setOnClickListener(this)



        // Shared by every knob callback; it holds only the latest knob state.
        val stateFlow = MutableStateFlow(0)

        // Keeps later knob callbacks from launching a second collector while one is already set
        // up.
        var isDetectButtonRunning = false
        // Each callback stores the new state, so quick turns replace one another and only a state
        // held for 1000 ms reaches the collector. distinctUntilChanged drops a settled state equal
        // to the one before it.
        binding.knobVolume.setOnStateChanged { state ->
            val flow = stateFlow
                .debounce(1000) // waits for 1000ms of "silence" in the emissions

                // Only emit when previous value is different from current value
                .distinctUntilChanged()
            stateFlow.value = state

            if (!isDetectButtonRunning) {
                isDetectButtonRunning = true
                lifecycleScope.launch {
                    flow.collectLatest { newState ->
                        // this block happen if stateFlow not send any new value in 1 Second
                        withContext(Dispatchers.Main) {
                            setButtonsColors()

                            /* If user choose 0 percentage we stop service of our
                            boosting volume so user can set previous manual volume */
                            if (newState == 0) {
                                stopBoosterService()
                            } else {

                                // Puts the system volume at its maximum first; the service then
                                // boosts on top of it. The knob range 0 to 19 is passed to
                                // mapVolume with the range 100 to 200.
                                setSeekbarProgress(100)
                                // start services and increase device volume
                                val boostPercent = mapVolume(newState, oldMax = 19, newMin = 100, newMax = 200)
                                Log.d("VolumeFragment", "onViewCreated: $boostPercent")
                                initVolumeBoosterService(boostPercent)
                            }
                        }
                    }
                    delay(1000)
                    isDetectButtonRunning = false
                }
            }
        }

        // stop requests coming through the view model
        viewModel.onServiceStopClick = {
            if (it) {
                stopBoosterService()
            }
        }
    }

    /**
     * Clears all preset colors, then marks the tapped view green. The view must be a TextView or
     * the cast throws.
     */
    override fun onClick(v: View?) {
        setButtonsColors()
        (v as TextView).setTextColor(Color.GREEN)
        when (v.id) {
            R.id.btnMuteVolume -> {
                setSeekbarProgress(0)
                stopBoosterService()
            }
            R.id.btn30Volume -> {
                setSeekbarProgress(30)
                stopBoosterService()
            }
            R.id.btn60Volume -> {
                setSeekbarProgress(60)
                stopBoosterService()
            }
            R.id.btn100Volume -> {
                setSeekbarProgress(100)
                stopBoosterService()
            }
            // Each preset above 100 sets the knob to one of 4, 9, 14 or 19, so the knob shows the
            // chosen boost.
            R.id.btn125Volume -> {
                setSeekbarProgress(100)
                binding.knobVolume.state = 4
                initVolumeBoosterService(125)
            }
            R.id.btn150Volume -> {
                setSeekbarProgress(100)
                binding.knobVolume.state = 9
                initVolumeBoosterService(150)
            }
            R.id.btn175Volume -> {
                setSeekbarProgress(100)
                binding.knobVolume.state = 14
                initVolumeBoosterService(175)
            }
            R.id.btnMaxVolume -> {
                setSeekbarProgress(100)
                binding.knobVolume.state = 19
                initVolumeBoosterService(200)
            }
        }

    }

    private fun setButtonsColors() {
        binding.btnMuteVolume.setTextColor(Color.WHITE)
        binding.btnMaxVolume.setTextColor(Color.WHITE)
        binding.btn30Volume.setTextColor(Color.WHITE)
        binding.btn60Volume.setTextColor(Color.WHITE)
        binding.btn100Volume.setTextColor(Color.WHITE)
        binding.btn125Volume.setTextColor(Color.WHITE)
        binding.btn150Volume.setTextColor(Color.WHITE)
        binding.btn175Volume.setTextColor(Color.WHITE)
    }

    /**
     * Marks the boost as off first, so the flashing loop exits on its next flag check.
     */
    private fun stopBoosterService() {
        isBoosterRunning = false
        (activity as MainActivity).changeColorForButton(isBoosterRunning)
        // Clears the two tints on the main thread after a 100 ms delay, in a coroutine not tied to
        // the fragment.
        GlobalScope.launch {
            delay(100)
            withContext(Dispatchers.Main) {
                binding.imageView2.setColorFilter(Color.TRANSPARENT)
                binding.imageView3.setColorFilter(Color.TRANSPARENT)
            }
        }
        // if Service running then we stop this service too
        val currentActivity = activity
        // Sends a stop request only if the service is running. It goes as a start command with the
        // stop_boost extra, and the knob returns to 0.
        if (currentActivity != null && currentActivity.isMyServiceRunning(VolumeBoosterService::class.java)) {
            context?.showToast(getString(R.string.volume_booster_is_stopped))
            binding.knobVolume.state = 0
            val serviceIntent = Intent(currentActivity, VolumeBoosterService::class.java)
            serviceIntent.putExtra("stop_boost", true)
            currentActivity.startService(serviceIntent)
        }
    }

    /**
     * Integer math truncates toward zero. For example, with a max of 15, 30 percent gives 450 /
     * 100 = 4 and 60 percent gives 9.
     */
    private fun setSeekbarProgress(percent: Int) {
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)!!

        binding.seekBarSound.progress = ((maxVolume * percent) / 100)
    }

    /**
     * Restarts the flashing loop in lifecycleScope, then sends the boost level to the service. A
     * new service gets it as an Intent extra, and a running one gets it through LouderClassObj.
     */
    private fun initVolumeBoosterService(percent: Int) {
        isBoosterRunning = true
        (activity as MainActivity).changeColorForButton(isBoosterRunning)
        // One loop at a time: a new boost replaces the running loop, and the loop ends with the
        // fragment.
        flashing?.cancel()
        flashing = lifecycleScope.launch {
            // The loop changes the two image tints every 100 ms. It ends only after
            // stopBoosterService clears isBoosterRunning.
            if (!isBoosterRunning) return@launch
            delay(100)
            while (true) {
                withContext(Dispatchers.Main) {
                    binding.imageView2.setColorFilter(getRandomLightColor())
                    binding.imageView3.setColorFilter(getRandomLightColor())
                }
                if (!isBoosterRunning) return@launch
                delay(100)
            }
        }
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)!!
        // The boost is a step count above the stream max. For example, a max of 15 at 150 percent
        // gives 2250 / 100 = 22.
        val boostVolume = ((maxVolume * percent) / 100)
        Log.d("VolumeFragment", "initVolumeBoosterService: $boostVolume")
        if (!activity?.isMyServiceRunning(VolumeBoosterService::class.java)!!) {
            val serviceIntent = Intent(activity, VolumeBoosterService::class.java)
            serviceIntent.putExtra("volume_boost", boostVolume)
            try {
                // Android O and later require startForegroundService for a service started from
                // the app. Earlier versions use a plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity?.let {
                        ContextCompat.startForegroundService(
                            it,
                            serviceIntent
                        )
                    }
                } else {
                    activity?.startService(serviceIntent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The service is already running, so the new level is applied directly instead of
            // through another start command.
            LouderClassObj.increaseVolume(boostVolume)
        }
    }
}
