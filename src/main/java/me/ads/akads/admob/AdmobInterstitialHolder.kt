/*
 * Keeps at most one AdMob interstitial loaded for an activity and shows it on demand. Loading
 * starts in the constructor. The load callback stores the ad and clears the loading flag. The
 * full-screen callback drops the ad once it is shown or fails to show, and reloads after
 * dismissal. AdmobHelper.initialize must run before construction, because the request is
 * force-unwrapped.
 */
package me.ads.akads.admob

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import me.ads.akads.util.InterstitialHolder

class AdmobInterstitialHolder(private val activity: Activity, private val interstitialId: String) :
    InterstitialHolder {

    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Stops a second load from starting while one is still in flight.
     */
    private var mAdIsLoading = false

    init {
        loadInterstitial()
    }

    private fun loadInterstitial() {
        val adRequest = AdmobHelper.buildAdRequest()
        mAdIsLoading = true
        InterstitialAd.load(
            activity,
            interstitialId,
            adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                    mAdIsLoading = false
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false
                    // Attached only after a successful load, since it needs the loaded ad.
                    setupFullScreenContentCallback()
                }
            }
        )
    }

    private fun setupFullScreenContentCallback() {
        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                mInterstitialAd = null
                loadInterstitial()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mInterstitialAd = null
            }

            override fun onAdShowedFullScreenContent() {
                // Clearing on show stops the same ad from being shown twice.
                mInterstitialAd = null
            }
        }
    }

    override fun showInterstitial(): Boolean {
        // Returns true once show is requested, not once the ad has actually appeared.
        if (mInterstitialAd != null && !mAdIsLoading) {
            mInterstitialAd?.show(activity)
            return true
        }
        // Example: if the last load failed, the ad is null and nothing is loading, so this call
        // starts a new load and returns false; a later call can then succeed.
        if (!mAdIsLoading) {
            loadInterstitial()
        }
        return false
    }
}
