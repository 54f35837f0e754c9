/*
 * Finds activity_buttons' native ad view, ad progress bar and ad text by id and keeps them with
 * the root.
 */
package org.priveria.volumebooster.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAdView
import org.priveria.volumebooster.R

/**
 * Written by hand for what Android's build generates from layout/activity_buttons.xml.
 */
class ActivityButtonsBinding private constructor(
    private val rootView: View,
    val nativeAd: NativeAdView,
    val adpb: ProgressBar,
    val adtext: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated with no parent, so the root's layout_ attributes are dropped until the view is
         * added to one.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_buttons, null, false))

        /**
         * Each lookup searches under view, so view must be this layout's root or contain its ids.
         */
        @JvmStatic
        fun bind(view: View) = ActivityButtonsBinding(
            view,
            view.findViewById(R.id.nativeAd),
            view.findViewById(R.id.adpb),
            view.findViewById(R.id.adtext)
        )
    }
}
