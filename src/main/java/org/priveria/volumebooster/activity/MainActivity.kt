package org.priveria.volumebooster.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.getKoinScope
import org.priveria.volumebooster.AppClass
import org.priveria.volumebooster.MyViewModel
import org.priveria.volumebooster.R
import org.priveria.volumebooster.databinding.ActivityMainBinding
import org.priveria.volumebooster.utils.openActivity
import org.priveria.volumebooster.viewmodel.MainViewModel

/**
 * Hosts the tab bar and nav host; the volume keys and the shutdown button are forwarded to
 * MainViewModel callbacks, which do nothing when unset.
 */
class MainActivity : AppCompatActivity() {
    private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    val viewModel: MainViewModel = getKoinScope().get<MainViewModel>()
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var  navController:NavController
     var skippedResumes=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
         navController=navHostFragment.navController

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab positions 0, 1 and 2 map to the volume, equalizer and music player
                // destinations; reselecting a tab does nothing. Each replaces the tab shown over the
                // volume destination, which stays below, so no history of tabs builds up.
                val replace = NavOptions.Builder().setPopUpTo(R.id.volumeFragment, false).setLaunchSingleTop(true).build()
                when (tab?.position) {
                    0 -> {
                        // Replace the current fragment with the first fragment
                        navController.navigate(R.id.volumeFragment, null, replace)

                    }
                    1 -> {
                        // Replace the current fragment with the second fragment
                        navController.navigate(R.id.equalizerFragment, null, replace)
                    }
                    2 -> {
                        // Replace the current fragment with the third fragment
                        navController.navigate(R.id.musicPlayerFragment2, null, replace)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {


            }

        })



        // Stopping the service always resets the icon to the non-green state, whether or not a
        // stop callback is set.
        binding.ivShutDownIndex.setOnClickListener {
          viewModel.onServiceStopClick?.invoke(true)
            changeColorForButton(false)
        }
        binding.ivSettingIndex.setOnClickListener {
            openActivity(this, SettingActivity::class.java)
        }

    }

    fun changeColorForButton(isGreen: Boolean) {
        if (isGreen) binding.ivShutDownIndex.setImageResource(R.drawable.ic_shutdown_green) else binding.ivShutDownIndex.setImageResource(
            R.drawable.ic_shutdown_index
        )

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Returning true consumes the key, so the system volume is not changed here and only
            // the view model reacts.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // Handle volume up button press
               viewModel.onVolumeButtonClick?.invoke("UP")

                true
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                viewModel.onVolumeButtonClick?.invoke("DOWN")

                // Handle volume down button press
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }


    }




    /**
     * The app-open ad is shown only to non-premium users resuming while the visibility flag is
     * false; skippedResumes skips the first such resume.
     */
    override fun onResume() {
        super.onResume()
        val isPremium = MyViewModel(application).isPurchased().value!!
        // The flag is cleared after every resume, so SettingActivity setting it true on pause
        // stops an ad when returning from there.
        if (!isPremium) {
            if (!(application as AppClass).isAppVisible) {
               if (skippedResumes==0){
                   skippedResumes=1
               }
                else {
                 AppClass.appOpenAdManager.showAdIfAvailable(this)

                }
            }
        }
        (application as AppClass).setAppVisibility(false)
    }

    override fun onPause() {
        super.onPause()
        (application as AppClass).setAppVisibility(false)
    }

}
