/*
 * Gathers helpers for starting screens and showing toasts, mapping a 0–15 volume step onto 0–100,
 * checking services and permissions, sending feedback mail, opening the store, showing an exit
 * sheet with a native ad, and formatting durations and file dates. Nothing here keeps state
 * between calls; each helper works only on the activity, context or values it is given.
 */
package org.priveria.volumebooster.utils

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import org.priveria.volumebooster.R
import org.priveria.volumebooster.databinding.ExitBottomSheetBinding

/**
 * Starts the given class with an explicit intent, using the activity as both context and launcher.
 */
fun <T> openActivity(activity: Activity, className: Class<T>) = with(activity) {
    val intent = Intent(
        this,
        className
    )
    startActivity(intent)
}


fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}


/**
 * Linear map with integer division and clamping, e.g. 7 on the default ranges gives 7*100/15 = 46;
 * values at or below oldMin give newMin, at or above oldMax give newMax.
 */
fun mapVolume(value: Int, oldMin: Int = 0, oldMax: Int = 15, newMin: Int = 0, newMax: Int = 100): Int {
    Log.d("mapVolume", "mapVolume: ${value}")
    return when {
        // Checked before the clamps, so 4 returns 30 whatever the ranges, where the formula would
        // give 400/15 = 26.
        value == 4 -> 30  // Special case for value 4
        value <= oldMin -> newMin
        value >= oldMax -> newMax
        else -> ((value - oldMin) * (newMax - newMin)) / (oldMax - oldMin) + newMin
    }
}


@Suppress("DEPRECATION")
fun Activity.isMyServiceRunning(serviceClass: Class<*>): Boolean {
    val manager: ActivityManager =
        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Compares class names against every running service the ActivityManager reports; the call is
    // deprecated, hence the suppression.
    for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(
        Integer.MAX_VALUE
    )) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}


/**
 * Dialog strings come from context while PermissionX runs on activity; onAllowed fires only when
 * every listed permission is granted, and a partial or full denial ends with no callback.
 */
fun requestPermission(
    context: Context,
    permissions: List<String>,
    activity: FragmentActivity,
    onAllowed: () -> Unit,
) = with(context) {

    PermissionX.init(activity)
        .permissions(permissions)
        .onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(
                deniedList,
                getString(R.string.core_fundamental_are_based_on_these_permissions),
                getString(R.string.ok),
                getString(R.string.cancel)
            )
        }
        .onForwardToSettings { scope, deniedList ->
            scope.showForwardToSettingsDialog(
                deniedList,
                getString(R.string.you_need_to_allow_necessary_permissions_in_settings_manually),
                getString(R.string.ok),
                getString(R.string.cancel)
            )
        }
        .request { allGranted, _, _ ->
            if (allGranted) {
                onAllowed()
            }
        }
}


/**
 * From Android 13 both notification posting and audio media reading must be granted; on older
 * versions only external storage read is checked.
 */
fun Activity.checkStoragePermission(): Boolean {
    return if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_MEDIA_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }
}


/**
 * Builds an ACTION_SEND text intent with a fixed recipient, subject and the given body, and shows
 * a toast when no app can handle it.
 */
fun sendEmail(activity: Activity, body: String = "") = with(activity) {
    val i = Intent()
    i.action = Intent.ACTION_SEND
    i.data = ("mailto:").toUri()
    i.type = "text/plain"
    i.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
    i.putExtra(Intent.EXTRA_SUBJECT, "Volume Booster")
    i.putExtra(Intent.EXTRA_TEXT, body)
    if (i.resolveActivity(packageManager) != null) {
        // The package is pinned only after the resolve check, which was done without it.
        i.setPackage("com.google.android.gm")
        startActivity(i)
    } else {
        this.showToast(getString(R.string.no_app_available_to_send_email))
    }
}


fun Activity.openGooglePlayStore() {
    // FLAG_ACTIVITY_NEW_TASK opens the store page in its own task; a missing handler is caught and
    // only logged.
    val intent = Intent(Intent.ACTION_VIEW, "market://details?id=com.android.vending".toUri())
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}


/**
 * The sheet is shown before the ad request, so the exit choice is usable at once.
 */
fun Activity.exitBottomSheet() {
    val binding = ExitBottomSheetBinding.inflate(LayoutInflater.from(this))
    val dialog = BottomSheetDialog(this)
    dialog.setContentView(binding.root)
    dialog.create()
    dialog.show()

    val adLoader = AdLoader.Builder(
        this,
        this.getString(R.string.admob_native_id)
    )
        .withAdListener(object : AdListener() {
            // Both outcomes hide the progress bar and label; only a loaded ad makes the ad view
            // visible.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                binding.adpb.visibility = View.GONE
                binding.adtext.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                binding.nativeAd.visibility = View.VISIBLE
                binding.adpb.visibility = View.GONE
                binding.adtext.visibility = View.GONE
            }
        }).forNativeAd { nativeAd ->
            binding.nativeAd.setNativeAd(nativeAd)
        }.build()

    adLoader.loadAd(AdManagerAdRequest.Builder().build())

    binding.btnExitBs.setOnClickListener {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        this.finishAffinity()
    }
    binding.btnNotNowBs.setOnClickListener {
        dialog.dismiss()
    }
}


/**
 * 185000 ms -> "3:05"; 5000 ms -> "00:05"; 3785000 ms -> "1:03:05". Seconds always take two
 * digits. Minutes are widened to two digits when zero or after hours.
 */
fun convertDuration(duration: Long): String? {
    try {
        // hours is Long, so the products below are done in Long; 1000*60*60 = 3,600,000 itself
        // fits in Int.
        val hours = duration / (1000 * 60 * 60)
        val minutes = (duration - (hours * 1000 * 60 * 60)) / (1000 * 60)
        var minutesStr = minutes.toString()
        if (minutesStr == "0") minutesStr = "00"
        val seconds = ((duration - (hours * 1000 * 60 * 60) - (minutes * 1000 * 60)) / 1000).toString().padStart(2, '0')
        return if (hours > 0) {
            "$hours:${minutesStr.padStart(2, '0')}:$seconds"
        } else {
            "$minutesStr:$seconds"
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}


fun File.getFormattedLastModifiedDate(): String? {
    if (!exists()) return null

    val lastModified = this.lastModified()
    // Locale.US keeps the digits and separators fixed; the time zone is the device default.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    return dateFormat.format(lastModified)
}
