/*
 * Keeps process-wide ad state and routes banner, MREC and interstitial requests to AdMob,
 * IronSource or MAX, chosen by a network name string in AdsConfig. initialize must run before
 * createAdvertiser or any Advertiser call, because adsConfig is lateinit. initialize also starts
 * the three network helpers, loads persisted banner click counts and registers a click callback.
 * Each Advertiser checks canShowAds first and then dispatches through the by-network helpers or
 * the interstitial holders. interLastSeen and the banner click counters are shared by all
 * advertisers, so the interstitial delay and the click cap apply across activities.
 */
package me.ads.akads

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.provider.Settings
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import me.ads.akads.admob.AdmobHelper
import me.ads.akads.admob.AdmobInterstitialHolder
import me.ads.akads.ironsource.IronSourceHelper
import me.ads.akads.ironsource.IronSourceInterstitialHolder
import me.ads.akads.max.MaxHelper
import me.ads.akads.max.MaxInterstitialHolder
import me.ads.akads.util.AllBannerListener
import me.ads.akads.util.BannerClickCallBack
import me.ads.akads.util.InterstitialHolder

object AdManager {
    // public constants
    const val ADMOB = "admob"
    const val IRONSOURCE = "ironsource"
    const val MAX = "max"
    private lateinit var adsConfig: AdsConfig
    /**
     * Private and never reassigned here, so AdmobHelper always receives true.
     */
    private var consent: Boolean = true
    /**
     * Epoch milliseconds of the last shown interstitial; the starting value of 0 lets the first
     * interstitial pass the delay check.
     */
    private var interLastSeen = 0L
    internal var bannerClicks: Long = 0L
    internal var bannerLastClick: Long = 0L

    fun initialize(activity: Activity, adsConfig: AdsConfig) {
        val appContext = activity.applicationContext
        // Reassigned on every call; banner and MREC calls read it at call time, but interstitial
        // holders keep the config that was current when createAdvertiser ran.
        this.adsConfig = adsConfig
        Logger.log("initialize")
        val admobTestDevices =
            appContext.resources.getStringArray(R.array.admobTestDevices).asList()
        val maxTestDevices = appContext.resources.getStringArray(R.array.gaidTestDevices).asList()
        val childDt = adsConfig.isChildDt
        AdmobHelper.initialize(appContext, admobTestDevices, consent, childDt)
        IronSourceHelper.initialize(appContext, childDt)
        // Runs on each initialize, so it re-reads the stored counts and replaces the previously
        // registered callback.
        handleBannerInvalidClicks(appContext)
        MaxHelper.initialize(appContext, maxTestDevices)
    }

    private fun handleBannerInvalidClicks(appContext: Context) {
        val sharedPreferences = appContext.getSharedPreferences("akads", Context.MODE_PRIVATE)
        bannerLastClick = sharedPreferences.getLong("bannerLastClick", 0L)
        bannerClicks = sharedPreferences.getLong("bannerClicks", 0L)
        // 2*24*60*60*1000 is 172,800,000 ms, or two days, which fits in Int. For example, 5 clicks
        // with the last one three days ago resets to 0 in memory; the reset is not stored until
        // the next click.
        if (System.currentTimeMillis() - bannerLastClick > 2 * 24 * 60 * 60 * 1000) {
            bannerClicks = 0L
        }
        AllBannerListener.setBannerClickCallBack(object : BannerClickCallBack {
            override fun onClick() {
                bannerClicks++
                bannerLastClick = System.currentTimeMillis()
                // Each apply writes asynchronously in its own edit; the two values are read back
                // together only in the next initialize.
                sharedPreferences.edit().putLong("bannerLastClick", bannerLastClick).apply()
                sharedPreferences.edit().putLong("bannerClicks", bannerClicks).apply()
                Logger.log("adsClicked : $bannerClicks times")
            }
        })
    }

    private fun canShowAds(activity: AppCompatActivity): Boolean {
        // Test-harness and Firebase Test Lab environments never get ads; only Error is caught, and
        // when no check trips, the result is the remote ad_active flag.
        try {
            if (ActivityManager.isUserAMonkey()) {
                return false
            }
            if (ActivityManager.isRunningInUserTestHarness()) {
                return false
            }
            val testLabSetting =
                Settings.System.getString(activity.contentResolver, "firebase.test.lab")
            if ("true" == testLabSetting) {
                return false
            }
        } catch (t: Error) {
            t.printStackTrace()
        }
        return adsConfig.isAdActive
    }

    fun createAdvertiser(activity: AppCompatActivity): Advertiser {
        return object : Advertiser {
            /**
             * Built once per advertiser; a holder is null when its network name is unknown or its
             * ID or key is empty, and showInterstitial then skips it.
             */
            private val primaryInterstitialHolder: InterstitialHolder? =
                getInterstitialHolder(activity, adsConfig.interstitialNet)
            private val secondaryInterstitialHolder: InterstitialHolder? =
                getInterstitialHolder(activity, adsConfig.secondaryInterstitialNet)

            override fun setupBanner(container: ViewGroup) {
                if (!canShowAds(activity)) return
                val clicks = bannerClicks
                val maxClicks = adsConfig.bannerMaxClicks
                // Hides the banner when 1 <= maxClicks < clicks. For example, with max 3, 4 clicks
                // hides it and 3 still shows it; a maxClicks of 0 or less disables the cap.
                if (maxClicks in 1 until clicks) return
                setupBannerByNet(activity, adsConfig.bannerNet, container)
            }

            override fun setupMrec(container: ViewGroup) {
                if (!canShowAds(activity)) return
                setupMrecByNet(activity, adsConfig.mrecNet, container)
            }

            override fun showInterstitial() {
                if (!canShowAds(activity)) return
                // interDelay is compared with a millisecond difference. For example, with a delay
                // of 30000 and the last ad 20 s ago, nothing is shown.
                if (System.currentTimeMillis() - interLastSeen < adsConfig.interDelay) return
                val primaryShown = primaryInterstitialHolder?.showInterstitial() == true
                // The secondary holder is only tried when the primary one showed nothing
                if (primaryShown || secondaryInterstitialHolder?.showInterstitial() == true) {
                    // Only updated when a holder reports that it showed an ad, so failed attempts
                    // do not restart the delay.
                    interLastSeen = System.currentTimeMillis()
                }
            }
        }
    }

    private fun setupBannerByNet(activity: AppCompatActivity, net: String, container: ViewGroup) {
        try {
            // There is no else branch, so an unknown network name or an empty ID leaves the
            // container untouched; IronSource banners use the app key rather than a unit ID.
            when {
                net == ADMOB && adsConfig.admobBannerId.isNotEmpty() -> {
                    AdmobHelper.setupBanner(activity, container, adsConfig.admobBannerId)
                }

                net == IRONSOURCE && adsConfig.ironsourceKey.isNotEmpty() -> {
                    IronSourceHelper.setupBanner(activity, container, adsConfig.ironsourceKey)
                }

                net == MAX && adsConfig.maxBannerId.isNotEmpty() -> {
                    MaxHelper.setupBanner(activity, container, adsConfig.maxBannerId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupMrecByNet(activity: AppCompatActivity, net: String, container: ViewGroup) {
        try {
            // Only AdMob, which uses a native ad, and MAX are handled, so an IronSource MREC name
            // does nothing.
            when {
                net == ADMOB && adsConfig.admobNativeId.isNotEmpty() -> {
                    AdmobHelper.setupMediumNativeAd(activity, container, adsConfig.admobNativeId)
                }

                net == MAX && adsConfig.maxMrecId.isNotEmpty() -> {
                    MaxHelper.setupMrec(activity, container, adsConfig.maxMrecId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getInterstitialHolder(
        activity: AppCompatActivity,
        net: String
    ): InterstitialHolder? {
        // An exception thrown while constructing a holder is printed and the method returns null,
        // the same as for an unmatched network.
        try {
            return when {
                net == ADMOB && adsConfig.admobInterstitialId.isNotEmpty() -> {
                    AdmobInterstitialHolder(activity, adsConfig.admobInterstitialId)
                }

                net == IRONSOURCE && adsConfig.ironsourceKey.isNotEmpty() -> {
                    IronSourceInterstitialHolder(activity, adsConfig.ironsourceKey)
                }

                net == MAX && adsConfig.maxInterstitialId.isNotEmpty() -> {
                    MaxInterstitialHolder(activity, adsConfig.maxInterstitialId)
                }

                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
