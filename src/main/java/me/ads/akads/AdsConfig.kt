/*
 * Holds ad settings as one immutable value: an on/off flag, an interstitial delay, a banner click
 * limit, a network name for each ad format, and the ad unit identifiers.
 */
package me.ads.akads

data class AdsConfig(
    val isAdActive: Boolean,
    val isChildDt: Boolean,
    val interDelay: Long,
    val bannerMaxClicks: Long,
    val bannerNet: String,
    val mrecNet: String,
    val interstitialNet: String,
    val secondaryInterstitialNet: String,
    val ironsourceKey: String,
    val admobBannerId: String,
    val admobInterstitialId: String,
    val admobNativeId: String,
    val maxBannerId: String,
    val maxInterstitialId: String,
    val maxMrecId: String
)
