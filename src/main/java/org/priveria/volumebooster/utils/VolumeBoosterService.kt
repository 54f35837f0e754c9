/*
 * A stop request is handled before any notification work. Any other start creates the notification
 * channel, goes foreground with an ongoing notification, and only then asks LouderClassObj for the
 * boost.
 */
package org.priveria.volumebooster.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import org.priveria.volumebooster.AppClass
import org.priveria.volumebooster.R

/**
 * Keeps the loudness boost alive in the foreground. Started with "volume_boost" it applies that
 * boost; with "stop_boost" it removes the boost and stops.
 */
class VolumeBoosterService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only an explicit true stops. A null intent takes the boost path with the default of 100.
        if (intent?.getBooleanExtra("stop_boost", false) == true) {
            LouderClassObj.stopVolumeBooster()
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }
        (application as AppClass).createNotificationChannel()
        val notification = NotificationCompat.Builder(this, "my_service")
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.boost_volume))
            .setSmallIcon(R.drawable.ic_volume_up)
            .setOngoing(true)
            .build()
        // The fixed id 1 means repeated starts update one notification.
        startForeground(1, notification)
        LouderClassObj.increaseVolume(intent?.getIntExtra("volume_boost", 100) ?: 100)
        return START_NOT_STICKY
    }
}
