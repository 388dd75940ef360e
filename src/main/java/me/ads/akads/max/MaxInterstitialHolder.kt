/*
 * Wraps one MAX interstitial unit behind InterstitialHolder. The listener registered in init logs
 * failed loads and requests a new ad whenever one is hidden. showInterstitial shows only when the
 * SDK reports an ad ready and returns whether it did.
 */
package me.ads.akads.max

import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import me.ads.akads.Logger
import me.ads.akads.util.InterstitialHolder

/**
 * Loads on construction and again after each hidden ad, so the next show usually has one ready.
 */
class MaxInterstitialHolder(activity: AppCompatActivity, maxInterstitialId: String) :
    InterstitialHolder {

    private val interstitialAd = MaxInterstitialAd(maxInterstitialId, activity)

    init {
        // The listener is attached before the first loadAd, so the outcome of that first load is
        // not missed.
        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {}

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                Logger.log("Max : Interstitial ad onAdLoadFailed : $error")
            }

            override fun onAdDisplayed(ad: MaxAd) {}

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

            override fun onAdClicked(ad: MaxAd) {}

            override fun onAdHidden(ad: MaxAd) {
                // A new load starts only once the shown ad has closed, because showInterstitial
                // itself never calls loadAd.
                interstitialAd.loadAd()
            }
        })
        interstitialAd.loadAd()
    }

    override fun showInterstitial(): Boolean {
        // When no ad is ready, this returns false without loading, and the caller can then try its
        // other network.
        if (interstitialAd.isReady) {
            interstitialAd.showAd()
            return true
        }
        return false
    }
}
