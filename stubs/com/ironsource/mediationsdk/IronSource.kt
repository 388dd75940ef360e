// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), which the registry does
// not serve. Only the members that the project calls: loadInterstitial makes an interstitial ready,
// a shown one reports opened, then closed, and a loaded banner is a solid purple box whose click
// reports to its BannerListener.
package com.ironsource.mediationsdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener

object IronSource {
    enum class AD_UNIT { INTERSTITIAL, BANNER }

    internal val metaData = mutableMapOf<String, String>()
    private var interstitialListener: InterstitialListener? = null
    private var interstitialReady = false

    fun getAdvertiserId(context: Context) = ""

    fun setUserId(userId: String) {}

    fun setMetaData(key: String, value: String) {
        metaData[key] = value
    }

    fun init(activity: Activity, appKey: String, vararg adUnits: AD_UNIT) {}

    fun createBanner(activity: Activity, size: ISBannerSize) = IronSourceBannerLayout(activity, size)

    fun loadBanner(banner: IronSourceBannerLayout) {
        banner.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A))
        banner.minimumHeight = (banner.size.height * banner.resources.displayMetrics.density).toInt()
        banner.bannerListener?.onBannerAdLoaded()
    }

    fun setInterstitialListener(listener: InterstitialListener) {
        interstitialListener = listener
    }

    /**
     * Reports ready synchronously inside this call, whereas the real SDK loads asynchronously.
     */
    fun loadInterstitial() {
        interstitialReady = true
        interstitialListener?.onInterstitialAdReady()
    }

    fun isInterstitialReady() = interstitialReady

    /**
     * Opened, succeeded and closed all fire at once here; the real SDK reports closed only on user
     * dismissal.
     */
    fun showInterstitial() {
        interstitialReady = false
        interstitialListener?.onInterstitialAdOpened()
        interstitialListener?.onInterstitialAdShowSucceeded()
        interstitialListener?.onInterstitialAdClosed()
    }
}

class ISBannerSize(val height: Int) {
    companion object {
        @JvmField val SMART = ISBannerSize(50)
    }
}

class IronSourceBannerLayout(activity: Activity, val size: ISBannerSize) : FrameLayout(activity) {
    var bannerListener: BannerListener? = null

    init {
        setOnClickListener { bannerListener?.onBannerAdClicked() }
    }
}
