/*
 * Builds AdView banners for a given unit id in one of three sizes: anchored adaptive, smart or
 * large. Each view gets full-width, wrap-content LinearLayout params and is returned without being
 * added to a parent or loaded. Adding it to a parent and loading it are left to the caller, as
 * AdmobHelper.setupBanner does. Only the adaptive variant reads the container and display, to work
 * out a width in dp.
 */
package me.ads.akads.admob

import android.annotation.SuppressLint
import android.app.Activity
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

object AdmobUtils {
    @SuppressLint("MissingPermission")
    fun createAdaptiveBanner(activity: Activity, container: ViewGroup, bannerId: String): AdView {
        val adView = AdView(activity)
        adView.adUnitId = bannerId
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density
        // Container width is 0 before layout, so the screen width is used in that case.
        var adWidthPixels = container.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Converts pixels to dp; for example, 1080 px at density 2.75 gives 392.7, truncated to
        // 392 dp.
        val adWidth = (adWidthPixels / density).toInt()

        // The SDK chooses the banner height for this dp width in the current orientation.
        adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        adView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        return adView
    }

    @SuppressLint("MissingPermission")
    fun createSmartBanner(activity: Activity, bannerId: String): AdView {
        val bannerAdView = AdView(activity)
        bannerAdView.adSize = AdSize.SMART_BANNER
        bannerAdView.adUnitId = bannerId
        bannerAdView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        return bannerAdView
    }

    @SuppressLint("MissingPermission")
    fun createLargeBanner(activity: Activity, bannerId: String): AdView {
        val bannerAdView = AdView(activity)
        bannerAdView.adSize = AdSize.LARGE_BANNER
        bannerAdView.adUnitId = bannerId
        bannerAdView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        return bannerAdView
    }
}
