package org.priveria.volumebooster.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/**
 * Nothing here checks that the name and number describe the same release.
 */
data class AppVersion(
    val versionName: String,
    val versionNumber: Long,
)

/**
 * The installed package's version, or null when the package manager doesn't know it.
 */
fun getAppVersion(context: Context): AppVersion? = try {
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    AppVersion(info.versionName ?: "", PackageInfoCompat.getLongVersionCode(info))
} catch (e: PackageManager.NameNotFoundException) {
    null
}
