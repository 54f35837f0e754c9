/*
 * Wraps activity_privacy_policy's root and finds its toolbar back image once, by id.
 */
package org.priveria.volumebooster.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import org.priveria.volumebooster.R

/**
 * Written by hand for what Android's build generates from layout/activity_privacy_policy.xml.
 */
class ActivityPrivacyPolicyBinding private constructor(
    private val rootView: View,
    val ivBackToolbar: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A null parent means the root takes no layout params from the XML until something adds it
         * to a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_privacy_policy, null, false))

        @JvmStatic
        fun bind(view: View) = ActivityPrivacyPolicyBinding(view, view.findViewById(R.id.ivBackToolbar))
    }
}
