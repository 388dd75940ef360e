// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which the registry does not
// serve. Only the members that the project calls: every load succeeds at once, and a loaded banner
// is a solid green box of its size whose click reports to its AdListener.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    private var requestConfiguration = RequestConfiguration.Builder().build()

    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    fun getRequestConfiguration() = requestConfiguration

    fun initialize(context: Context) {}
}

class RequestConfiguration private constructor(
    val testDeviceIds: List<String>,
    val tagForChildDirectedTreatment: Int
) {
    class Builder {
        private var testDeviceIds = emptyList<String>()
        private var tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED

        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids }

        fun setTagForChildDirectedTreatment(tag: Int) = apply { tagForChildDirectedTreatment = tag }

        fun build() = RequestConfiguration(testDeviceIds, tagForChildDirectedTreatment)
    }

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1
    }
}

class AdRequest private constructor() {
    class Builder {
        /**
         * Ignores the extras bundle, which the real builder adds to the request.
         */
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: android.os.Bundle) = this

        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val SMART_BANNER = AdSize(-1, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)

        /**
         * The height is fixed at 50 here, while the real SDK picks it from the device and the
         * width.
         */
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, 50)
    }
}

abstract class AdListener {
    open fun onAdClicked() {}
}

class AdView(context: Context) : FrameLayout(context) {
    lateinit var adUnitId: String
    lateinit var adSize: AdSize
    var adListener: AdListener? = null

    init {
        setOnClickListener { adListener?.onAdClicked() }
    }

    /**
     * This only paints and sizes the view; the real AdView sends a request and reports its result
     * to the listener.
     */
    fun loadAd(adRequest: AdRequest) {
        setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32))
        minimumHeight = (adSize.height * resources.displayMetrics.density).toInt()
    }
}

open class AdError

class LoadAdError : AdError()

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

class AdLoader private constructor(
    private val adUnitId: String,
    private val listener: NativeAd.OnNativeAdLoadedListener?
) {
    class Builder(context: Context, private val adUnitId: String) {
        private var listener: NativeAd.OnNativeAdLoadedListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { this.listener = listener }

        fun build() = AdLoader(adUnitId, listener)
    }

    fun loadAd(adRequest: AdRequest) {
        listener?.onNativeAdLoaded(NativeAd("Test ad", "Native ad for $adUnitId", "Open"))
    }
}
