// Stand-in for Google Mobile Ads' native ad (see com.google.android.gms.ads in stubs/).
package com.google.android.gms.ads.nativead

class NativeAd internal constructor(
    val headline: String?,
    val body: String?,
    val callToAction: String?
) {
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
