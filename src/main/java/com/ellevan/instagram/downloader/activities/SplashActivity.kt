/*
 * Shows the splash layout, sets up remote config and the ad library, and then checks for an in-app
 * update before moving on to MainActivity. The ad library is initialized twice: first with
 * whatever config values are active when onCreate runs, then again when the remote fetch
 * completes. An immediate update and the later onActivityResult are tied together by request code
 * 101. Every path that does not start an update, or that ends one, goes through launchHomeScreen.
 * launchHomeScreen opens MainActivity after one second and closes the splash.
 */
package com.ellevan.instagram.downloader.activities

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ellevan.instagram.downloader.R
import me.ads.akads.AdManager
import me.ads.akads.AdsConfig

class SplashActivity : AppCompatActivity() {


    /**
     * Created in onCreate and dereferenced with !! in onResume and updateApp, so it relies on
     * onCreate having run first.
     */
    var appUpdateManager: AppUpdateManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The fetch is asynchronous, so the initialize call on the next line still sees the
        // previously active or default values.
        fetchRemoteConfig()
        AdManager.initialize(this, fetchAdsConfig())

        appUpdateManager = AppUpdateManagerFactory.create(this)
        updateApp()

    }

    override fun onResume() {
        super.onResume()
        // Resumes an immediate update the user left mid-flow, reusing request code 101 so
        // onActivityResult still leads to the home screen.
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener {
            if (it.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager!!.startUpdateFlowForResult(it, AppUpdateType.IMMEDIATE, this, 101)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun launchHomeScreen() {
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here.
        val handler = Handler()
        val runnable = Runnable {
            val mainIntent =
                Intent(this@SplashActivity, MainActivity::class.java)
            startActivity(mainIntent)
            finish()
        }
        // finish() runs after the 1000 ms delay and removes the splash from the back stack, so
        // Back from MainActivity does not return here.
        handler.postDelayed(runnable, 1000)
    }


    private fun fetchRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // 3600 seconds is one hour; within that window fetchAndActivate serves cached values
        // instead of fetching from the network.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The XML defaults supply every key read in fetchAdsConfig until a fetch has been
        // activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) {
                AdManager.initialize(this, fetchAdsConfig())
            }
    }

    /**
     * Reads the values active at call time. Until fetchAndActivate completes, these may be an
     * earlier fetch's or the static defaults, so the ad library is initialized again then.
     */
    private fun fetchAdsConfig(): AdsConfig {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Each key maps positionally to an AdsConfig constructor argument below, so the order of
        // the arguments must match.
        val adsActive = remoteConfig.getBoolean("ad_active")
        val childDirectedTreatment = remoteConfig.getBoolean("ad_child_directed_treatment")
        val interDelay = remoteConfig.getLong("ad_interstitial_delay")
        val bannerMaxClicks = remoteConfig.getLong("ad_banner_max_clicks")
        val bannerNet = remoteConfig.getString("ad_banner")
        val mrecNet = remoteConfig.getString("ad_mrec")
        val interNet = remoteConfig.getString("ad_interstitial_primary")
        val secInterNet = remoteConfig.getString("ad_interstitial_secondary")
        val ironsourceKey = remoteConfig.getString("ironsource_key")
        val admobBannerId = remoteConfig.getString("admob_banner_id")
        val admobInterstitialId = remoteConfig.getString("admob_interstitial_id")
        val admobNativeId = remoteConfig.getString("admob_native_id")
        val maxBannerId = remoteConfig.getString("max_banner_id")
        val maxInterstitialId = remoteConfig.getString("max_interstitial_id")
        val maxMrecId = remoteConfig.getString("max_mrec_id")

        return AdsConfig(
            adsActive,
            childDirectedTreatment,
            interDelay,
            bannerMaxClicks,
            bannerNet,
            mrecNet,
            interNet,
            secInterNet,
            ironsourceKey,
            admobBannerId,
            admobInterstitialId,
            admobNativeId,
            maxBannerId,
            maxInterstitialId,
            maxMrecId

        )
    }


    /**
     * The home screen is launched only when no immediate update is started or when the update
     * check or the update flow fails to start. If the update flow is started, onActivityResult
     * takes over.
     */
    private fun updateApp() {
        try {
            val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo

            appUpdateInfoTask.addOnSuccessListener {
                // Only the IMMEDIATE type is considered; an update that allows only flexible
                // installs falls through to the home screen.
                if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager!!.startUpdateFlowForResult(it, AppUpdateType.IMMEDIATE, this, 101)
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                        launchHomeScreen()
                    }
                } else {
                    launchHomeScreen()
                }

            }.addOnFailureListener {
                it.printStackTrace()
                launchHomeScreen()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The resultCode is not checked, so an accepted, cancelled or failed update all lead to
        // the home screen.
        if (requestCode == 101) {
            launchHomeScreen()
        }
    }

}
