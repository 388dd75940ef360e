// Stand-in for AppLovin MAX's ad objects (com.applovin.mediation.ads): every load succeeds at once,
// a loaded banner or MREC is a solid orange box of its format's height whose click reports to its
// listener, and a shown interstitial is counted and reports displayed, then hidden.
package com.applovin.mediation.ads

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener

class MaxAdView(adUnitId: String, private val format: MaxAdFormat, activity: Activity) :
    FrameLayout(activity) {
    private var listener: MaxAdViewAdListener? = null

    constructor(adUnitId: String, activity: Activity) : this(adUnitId, MaxAdFormat.BANNER, activity)

    init {
        setOnClickListener { listener?.onAdClicked(MaxAd()) }
    }

    fun setListener(listener: MaxAdViewAdListener) {
        this.listener = listener
    }

    /**
     * Always succeeds synchronously, unlike MAX, which loads asynchronously and can report
     * onAdLoadFailed.
     */
    fun loadAd() {
        setBackgroundColor(Color.rgb(0xEF, 0x6C, 0x00))
        minimumHeight = (format.heightDp * resources.displayMetrics.density).toInt()
        listener?.onAdLoaded(MaxAd())
    }
}

class MaxInterstitialAd(adUnitId: String, activity: Activity) {
    private var listener: MaxAdListener? = null
    var isReady = false
        private set

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        isReady = true
        listener?.onAdLoaded(MaxAd())
    }

    fun showAd() {
        isReady = false
        shows++
        listener?.onAdDisplayed(MaxAd())
        listener?.onAdHidden(MaxAd())
    }

    companion object {
        /** Ads shown so far: a shown interstitial leaves nothing else to see here. */
        internal var shows = 0
    }
}
