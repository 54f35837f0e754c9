package org.priveria.volumebooster.utils

/**
 * Nothing here checks that the name and number describe the same release.
 */
data class AppVersion(
    val versionName: String,
    val versionNumber: Long,
)
