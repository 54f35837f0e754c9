/*
 * Sets up app-wide state when the process starts. It reads the stored purchase flag through
 * MyViewModel and starts Clarity session analytics. It creates AppOpenAdManager only when the flag
 * is false, and then starts Koin with a module that provides one MainRepository and one
 * MainViewModel. Because appOpenAdManager is a lateinit companion field, it stays uninitialized
 * when the flag is true, and reading it then throws. The class also holds an app visibility flag
 * set from outside and can register a high-importance notification channel on Android 8.0 and
 * later.
 */
package org.priveria.volumebooster

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleObserver
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.priveria.volumebooster.ads.AppOpenAdManager
import org.priveria.volumebooster.data.local.MainRepository
import org.priveria.volumebooster.viewmodel.MainViewModel

class AppClass : Application(), LifecycleObserver {

    /**
     * MainViewModel gets the MainRepository single through get() and this Application; Koin builds
     * each single on first request and reuses it.
     */
    val appModule = module {
        single { MainRepository() }
        single { MainViewModel(get(),this@AppClass) }
    }

    companion object {
        lateinit var appOpenAdManager: AppOpenAdManager
    }
    override fun onCreate() {
        super.onCreate()

        val viewModel = MyViewModel(this)
        val config = ClarityConfig("YOUR_CLARITY_PROJECT_ID")
        Clarity.initialize(applicationContext, config)

        // MyViewModel's init sets the value synchronously from SharedPreferences, so it is filled
        // here. False is also the default when nothing is stored, so ads are set up.
        if (!viewModel.isPurchased().value!!) {
            appOpenAdManager = AppOpenAdManager(this)
        }
        startKoin {
            androidLogger()
            androidContext(this@AppClass)
            androidFileProperties()
            modules(appModule)
        }
    }

    /**
     * Only setAppVisibility changes this, because the setter is private.
     */
    var isAppVisible = false
        private set

    // Function to set the app visibility
    fun setAppVisibility(visible: Boolean) {
        isAppVisible = visible
    }

    // For Oreo,we need to create Notification Channel (We Need Channel Id which is used in Notification)
    fun createNotificationChannel() {
        // NotificationChannel exists only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Now Playing Song"

            val desc = "This is a important channel for showing song!!"

            val importance = NotificationManager.IMPORTANCE_HIGH

            // Notifications must be posted with the id "my_service" to use this channel.
            val channel = NotificationChannel("my_service", name, importance)

            channel.description = desc

            channel.setImportance(NotificationManager.IMPORTANCE_HIGH)

            channel.lockscreenVisibility = (Notification.VISIBILITY_PUBLIC)

            val notificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

            notificationManager.createNotificationChannel(channel)
        }
    }



}
