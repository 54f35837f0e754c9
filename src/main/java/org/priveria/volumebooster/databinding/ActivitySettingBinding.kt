/*
 * Holds activity_setting's toolbar back image, its app version, feedback, privacy, rate and
 * language texts, and the same three ad views as activity_buttons, all found by id beneath the
 * root.
 */
package org.priveria.volumebooster.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAdView
import org.priveria.volumebooster.R

/**
 * Written by hand for what Android's build generates from layout/activity_setting.xml.
 */
class ActivitySettingBinding private constructor(
    private val rootView: View,
    val ivBackToolbar: ImageView,
    val tvAppVersion: TextView,
    val tvFeedback: TextView,
    val tvPrivacyPolicy: TextView,
    val tvRateUs: TextView,
    val cvLanguage: TextView,
    val nativeAd: NativeAdView,
    val adpb: ProgressBar,
    val adtext: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent, so the root's XML layout params apply only once a parent adds
         * it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_setting, null, false))

        /**
         * Arguments are matched by position, and several share the type TextView. Swapping two of
         * their ids here compiles and binds the wrong view with no error.
         */
        @JvmStatic
        fun bind(view: View) = ActivitySettingBinding(
            view,
            view.findViewById(R.id.ivBackToolbar),
            view.findViewById(R.id.tvAppVersion),
            view.findViewById(R.id.tvFeedback),
            view.findViewById(R.id.tvPrivacyPolicy),
            view.findViewById(R.id.tvRateUs),
            view.findViewById(R.id.cvLanguage),
            view.findViewById(R.id.nativeAd),
            view.findViewById(R.id.adpb),
            view.findViewById(R.id.adtext)
        )
    }
}
