/*
 * Holds exit_bottom_sheet's two buttons and its ad progress bar, ad text and native ad view, each
 * found by id beneath the root.
 */
package org.priveria.volumebooster.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAdView
import org.priveria.volumebooster.R

/**
 * Written by hand for what Android's build generates from layout/exit_bottom_sheet.xml.
 */
class ExitBottomSheetBinding private constructor(
    private val rootView: View,
    val adpb: ProgressBar,
    val adtext: TextView,
    val nativeAd: NativeAdView,
    val btnExitBs: Button,
    val btnNotNowBs: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated without a parent, so the root's layout_ attributes are not applied here.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.exit_bottom_sheet, null, false))

        /**
         * Only ids tie each lookup to its slot. An id in a slot of the wrong type fails with a
         * cast error at bind, and two same-typed ids swapped bind the wrong views.
         */
        @JvmStatic
        fun bind(view: View) = ExitBottomSheetBinding(
            view,
            view.findViewById(R.id.adpb),
            view.findViewById(R.id.adtext),
            view.findViewById(R.id.nativeAd),
            view.findViewById(R.id.btnExitBs),
            view.findViewById(R.id.btnNotNowBs)
        )
    }
}
