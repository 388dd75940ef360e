// Stand-in for AppLovin MAX's ad types and listeners (com.applovin.mediation), which the registry
// does not serve. Only the members that the project calls or implements.
package com.applovin.mediation

class MaxAd internal constructor()

/**
 * Has no code or message, unlike MAX's MaxError.
 */
class MaxError

class MaxAdFormat private constructor(val heightDp: Int) {
    companion object {
        @JvmField val BANNER = MaxAdFormat(50)
        @JvmField val MREC = MaxAdFormat(250)
    }
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
    fun onAdClicked(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}
