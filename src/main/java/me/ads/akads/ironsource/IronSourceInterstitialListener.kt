/*
 * Logs each IronSource interstitial event through Logger, one tagged line per callback. The
 * load-failure and show-failure messages also include the error. The class is open, so holders can
 * subclass it and override only the events they care about, as IronSourceInterstitialHolder does
 * with an empty anonymous subclass.
 */
package me.ads.akads.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import me.ads.akads.Logger

open class IronSourceInterstitialListener : InterstitialListener {
    override fun onInterstitialAdReady() {
        Logger.log("IronSource : Interstitial ad onInterstitialAdReady.")
    }

    /**
     * The error is turned into text through string templating in the message.
     */
    override fun onInterstitialAdLoadFailed(error: IronSourceError) {
        Logger.log("IronSource : Interstitial ad onInterstitialAdLoadFailed : $error")
    }

    override fun onInterstitialAdOpened() {
        Logger.log("IronSource : Interstitial ad onInterstitialAdOpened.")
    }

    override fun onInterstitialAdClosed() {
        Logger.log("IronSource : Interstitial ad onInterstitialAdClosed.")
    }

    override fun onInterstitialAdShowSucceeded() {
        Logger.log("IronSource : Interstitial ad onInterstitialAdShowSucceeded.")
    }

    override fun onInterstitialAdShowFailed(error: IronSourceError) {
        Logger.log("IronSource : Interstitial ad onInterstitialAdShowFailed : $error")
    }

    override fun onInterstitialAdClicked() {
        Logger.log("IronSource : Interstitial ad onInterstitialAdClicked.")
    }
}
