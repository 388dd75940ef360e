/*
 * Sets the IronSource user id and metadata, and creates and loads smart-size banners into a given
 * container. initialize only sets the user id and metadata. The SDK is started for the banner unit
 * inside setupBanner, on each call.
 */
package me.ads.akads.ironsource

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import me.ads.akads.util.AllBannerListener

object IronSourceHelper {
    fun initialize(appContext: Context, childDt: Boolean) {
        IronSource.setUserId(IronSource.getAdvertiserId(appContext))
        IronSource.setMetaData("Facebook_IS_CacheFlag", "ALL")
        // The child-directed flag is passed as the string "true" or "false".
        IronSource.setMetaData("AdMob_TFCD", if(childDt)"true" else "false")
    }

    fun setupBanner(activity: Activity, container: ViewGroup, appKey: String) {
        IronSource.init(activity, appKey, IronSource.AD_UNIT.BANNER)
        val bannerLayout = IronSource.createBanner(activity, ISBannerSize.SMART)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Index 0 places the banner before any children already in the container.
        container.addView(bannerLayout, 0, params)
        // The listener is set before loadBanner, so load events reach it.
        bannerLayout.bannerListener=AllBannerListener
        IronSource.loadBanner(bannerLayout)
    }
}
