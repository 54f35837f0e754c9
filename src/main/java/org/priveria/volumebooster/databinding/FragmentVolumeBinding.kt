/*
 * Holds fragment_volume's sound seek bar, its eight volume-step buttons from mute to max, the Knob
 * dial, two images and one text, all found by id beneath the root.
 */
package org.priveria.volumebooster.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import it.beppi.knoblibrary.Knob
import org.priveria.volumebooster.R

/**
 * Written by hand for what Android's build generates from layout/fragment_volume.xml.
 */
class FragmentVolumeBinding private constructor(
    private val rootView: View,
    val seekBarSound: SeekBar,
    val textView4: TextView,
    val btnMuteVolume: TextView,
    val btn30Volume: TextView,
    val btn60Volume: TextView,
    val btn100Volume: TextView,
    val btn125Volume: TextView,
    val btn150Volume: TextView,
    val btn175Volume: TextView,
    val btnMaxVolume: TextView,
    val knobVolume: Knob,
    val imageView2: ImageView,
    val imageView3: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Attaching is done by addView after binding, not by inflate itself. A true attachToParent
         * with a null parent therefore adds nothing and still returns the binding.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_volume, parent, false)).also { if (attachToParent) parent?.addView(it.root) }

        /**
         * The step buttons are all TextViews bound by position, so an id moved to another button's
         * slot compiles and binds with no error. Keep the ids in the same order as the parameters.
         */
        @JvmStatic
        fun bind(view: View) = FragmentVolumeBinding(
            view,
            view.findViewById(R.id.seekBarSound),
            view.findViewById(R.id.textView4),
            view.findViewById(R.id.btnMuteVolume),
            view.findViewById(R.id.btn30Volume),
            view.findViewById(R.id.btn60Volume),
            view.findViewById(R.id.btn100Volume),
            view.findViewById(R.id.btn125Volume),
            view.findViewById(R.id.btn150Volume),
            view.findViewById(R.id.btn175Volume),
            view.findViewById(R.id.btnMaxVolume),
            view.findViewById(R.id.knobVolume),
            view.findViewById(R.id.imageView2),
            view.findViewById(R.id.imageView3)
        )
    }
}
