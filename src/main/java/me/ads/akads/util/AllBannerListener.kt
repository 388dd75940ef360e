/*
 * One shared listener object takes the banner callbacks of AdMob, IronSource and AppLovin MAX.
 * Each network's click callback forwards to the single registered BannerClickCallBack. IronSource
 * and MAX load failures are logged, and the remaining events are ignored. Because it is an object,
 * the callback set last replaces any earlier one for banners of every network.
 */
package me.ads.akads.util

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.google.android.gms.ads.AdListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import me.ads.akads.Logger

/**
 * The banner listener of all three networks, so a click on any banner reaches the one callback
 * that AdManager counts clicks with.
 */
object AllBannerListener : AdListener(), BannerListener, MaxAdViewAdListener {
    /**
     * This stays null until setBannerClickCallBack is called, and the ?. calls below drop any
     * click made before then.
     */
    private var bannerClickCallBack: BannerClickCallBack? = null

    fun setBannerClickCallBack(callback: BannerClickCallBack) {
        bannerClickCallBack = callback
    }

    // AdMob
    override fun onAdClicked() {
        // There are two onAdClicked overloads. This one, with no argument, overrides AdMob's
        // AdListener, and the MAX one takes a MaxAd.
        bannerClickCallBack?.onClick()
    }

    // IronSource
    override fun onBannerAdClicked() {
        bannerClickCallBack?.onClick()
    }

    override fun onBannerAdLoaded() {}

    override fun onBannerAdLoadFailed(error: IronSourceError) {
        Logger.log("IronSource : Banner ad onBannerAdLoadFailed : $error")
    }

    override fun onBannerAdScreenPresented() {}

    override fun onBannerAdScreenDismissed() {}

    override fun onBannerAdLeftApplication() {}

    // AppLovin MAX
    override fun onAdClicked(ad: MaxAd) {
        bannerClickCallBack?.onClick()
    }

    override fun onAdLoaded(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Logger.log("Max : Banner ad onAdLoadFailed : $error")
    }

    override fun onAdDisplayed(ad: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdExpanded(ad: MaxAd) {}

    override fun onAdCollapsed(ad: MaxAd) {}
}
