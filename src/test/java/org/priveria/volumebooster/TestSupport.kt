package org.priveria.volumebooster

import android.app.Activity
import android.os.Looper
import android.view.View
import com.limurse.iap.IapConnector
import org.robolectric.Shadows.shadowOf

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The one view on the screen whose text holds [text]. */
fun Activity.viewWithText(text: String): View {
    val found = ArrayList<View>()
    window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.single()
}

/** The billing stand-in that the screen made, so a test can report on it. */
fun Activity.billing() = javaClass.getDeclaredField("iapConnector").apply { isAccessible = true }.get(this) as IapConnector
