/*
 * Starts the shared AppLovin SDK and places MAX banner and MREC views. initialize hands over the
 * test-device advertising IDs before starting the SDK. Each setup call builds a MaxAdView for its
 * unit, routes its callbacks to AllBannerListener, adds it to the container and loads it.
 */
package me.ads.akads.max

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import me.ads.akads.util.AllBannerListener

object MaxHelper {
    fun initialize(appContext: Context, testDevices: List<String>) {
        val sdk = AppLovinSdk.getInstance(appContext)
        // Test devices are set before the SDK starts, so the first requests get test ads.
        sdk.settings.testDeviceAdvertisingIds = testDevices
        sdk.mediationProvider = "max"
        AppLovinSdk.initializeSdk(appContext)
    }

    fun setupBanner(activity: Activity, container: ViewGroup, maxBannerId: String) {
        setupAdView(container, MaxAdView(maxBannerId, activity))
    }

    fun setupMrec(activity: Activity, container: ViewGroup, maxMrecId: String) {
        setupAdView(container, MaxAdView(maxMrecId, MaxAdFormat.MREC, activity))
    }

    private fun setupAdView(container: ViewGroup, adView: MaxAdView) {
        // The listener is set before loadAd, so the load result and every later click reach
        // AllBannerListener's logging and click counting.
        adView.setListener(AllBannerListener)
        container.addView(adView)
        adView.loadAd()
    }
}
