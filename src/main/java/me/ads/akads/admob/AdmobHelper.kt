/*
 * Sets up the Google Mobile Ads SDK once, then hands out ad requests and attaches banner and
 * native ads to containers the caller supplies. initialize sets the test devices and the optional
 * child-directed tag, starts the SDK, and stores a request builder. Every later request inherits
 * that builder's personalization choice. buildAdRequest returns null until initialize has run, so
 * setupBanner and setupMediumNativeAd, which force-unwrap it, must only be called after
 * initialization.
 */
package me.ads.akads.admob

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import me.ads.akads.R
import me.ads.akads.admob.template.TemplateView
import me.ads.akads.util.AllBannerListener

@SuppressLint("MissingPermission")
object AdmobHelper {
    /**
     * Shared by every request built later; null means initialize has not been called yet.
     */
    private var adRequestBuilder: AdRequest.Builder? = null
    fun initialize(
        appContext: Context,
        testDevices: List<String>,
        isPersonalized: Boolean,
        childDt: Boolean
    ) {
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDevices)
        if (childDt) {
            configuration.setTagForChildDirectedTreatment(
                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
            )
        }
        MobileAds.setRequestConfiguration(configuration.build())
        MobileAds.initialize(appContext)
        // The personalization choice is fixed here, so changing it needs another initialize call.
        adRequestBuilder = getAdRequestBuilder(isPersonalized)
    }

    /**
     * Builds a new AdRequest from the stored builder on each call.
     */
    fun buildAdRequest() = adRequestBuilder?.build()

    private fun getAdRequestBuilder(isPersonalized: Boolean): AdRequest.Builder {
        var adRequestBuilder = AdRequest.Builder()
        if (!isPersonalized) {
            // Request non-personalized ads
            val extras = Bundle()
            extras.putString("npa", "1")
            adRequestBuilder =
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        return adRequestBuilder
    }

    fun setupBanner(activity: Activity, container: ViewGroup, admobBannerId: String) {
        val adView = AdmobUtils.createAdaptiveBanner(activity, container, admobBannerId)
        adView.adListener = AllBannerListener
        // The view is added before loading, so it sits in the container even if the load fails.
        container.addView(adView)
        adView.loadAd(buildAdRequest()!!)
    }

    fun setupMediumNativeAd(activity: Activity, container: ViewGroup, admobNativeId: String) {
        val adLoader =
            AdLoader.Builder(
                activity,
                admobNativeId
            )
                .forNativeAd { nativeAd ->
                    val template =
                        activity.layoutInflater.inflate(R.layout.native_ad, null) as TemplateView
                    template.setNativeAd(nativeAd)
                    // Clears earlier content so each loaded native ad replaces the last one
                    // instead of stacking.
                    container.removeAllViews()
                    container.addView(template)
                }
                .build()
        adLoader.loadAd(buildAdRequest()!!)
    }
}
