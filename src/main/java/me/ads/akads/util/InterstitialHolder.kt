package me.ads.akads.util

/**
 * One network's interstitial. showInterstitial returns true when an ad was shown, so the caller
 * can fall back to another network or restart its delay.
 */
interface InterstitialHolder {
    /**
     * MaxInterstitialHolder returns false without showing when its ad has not loaded.
     */
    fun showInterstitial(): Boolean
}
