/*
 * Checks AdManager through the activity's ad containers and the stub SDKs' observable state. It
 * covers the network chosen for each slot, and empty slots when ads are off, a network is unknown,
 * ids are empty or the click cap is reached. It also covers stored clicks, interstitial fallback
 * and delay, and the test devices and child-directed flag handed to each SDK. AdManager, the SDK
 * stubs and the preferences keep their state between calls within a test, which the click counts
 * and interstitial readiness rely on.
 */
package me.ads.akads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.ellevan.instagram.downloader.activities.MainActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import me.ads.akads.AdManager.ADMOB
import me.ads.akads.AdManager.IRONSOURCE
import me.ads.akads.AdManager.MAX
import me.ads.akads.admob.template.TemplateView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The ad library as the home screen uses it: each test initializes AdManager with its own config,
 * then opens MainActivity, which sets up the banner and the MREC, or asks for interstitials.
 */
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /**
     * initialize reads bannerClicks and bannerLastClick from this "akads" file, which storeClicks
     * writes.
     */
    private val prefs =
        RuntimeEnvironment.getApplication().getSharedPreferences("akads", Context.MODE_PRIVATE)

    /**
     * Every id slot gets the same unit id, so id = "" empties them all at once. By default ads are
     * on with no delay and no click cap, AdMob serves banner and MREC, and interstitials go to
     * IronSource first, then MAX.
     */
    private fun config(
        active: Boolean = true, childDt: Boolean = false, delay: Long = 0, maxClicks: Long = 0,
        banner: String = ADMOB, mrec: String = ADMOB, inter: String = IRONSOURCE,
        secondInter: String = MAX, id: String = "unit"
    ) = AdsConfig(active, childDt, delay, maxClicks, banner, mrec, inter, secondInter, id, id, id, id, id, id, id)

    /**
     * initialize runs on the built but not yet created activity, so AdManager is ready before
     * onCreate asks it for an Advertiser.
     */
    private fun home(config: AdsConfig): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        AdManager.initialize(controller.get(), config)
        return controller.setup().get()
    }

    /**
     * Child 0 is the view the network placed, and null means the slot stayed empty.
     */
    private val MainActivity.banner: View? get() = findViewById<ViewGroup>(R.id.banner_container)!!.getChildAt(0)
    private val MainActivity.mrec: View? get() = findViewById<ViewGroup>(R.id.mrec_container)!!.getChildAt(0)

    /**
     * lastClick defaults to now, so the stored count falls inside the cap's time window.
     */
    private fun storeClicks(count: Long, lastClick: Long = System.currentTimeMillis()) =
        prefs.edit().putLong("bannerClicks", count).putLong("bannerLastClick", lastClick).commit()

    @Test
    fun eachNetworkPlacesItsBanner() {
        assertTrue(home(config(banner = ADMOB)).banner is AdView)
        assertTrue(home(config(banner = IRONSOURCE)).banner is IronSourceBannerLayout)
        assertTrue(home(config(banner = MAX)).banner is MaxAdView)
    }

    @Test
    fun bannerStaysOutWhenAdsAreOffUnknownOrCapped() {
        val off = home(config(active = false))
        assertNull(off.banner)
        assertNull(off.mrec)
        assertNull(home(config(banner = "other")).banner)
        assertNull(home(config(id = "")).banner)

        // The count is read back from the preferences by initialize.
        storeClicks(3)
        // With a cap of 3, three stored clicks still place the banner and four do not, so the cap
        // blocks only once the count exceeds it; a cap of 0 turns it off.
        assertNotNull(home(config(maxClicks = 3)).banner)
        storeClicks(4)
        assertNull(home(config(maxClicks = 3)).banner)
        assertNotNull(home(config(maxClicks = 0)).banner)
        // 2 × 24 × 60 × 60 × 1000 + 60,000 ms is two days and a minute. With the last click that
        // old, four clicks no longer block the banner.
        storeClicks(4, System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000 - 60_000)
        assertNotNull(home(config(maxClicks = 3)).banner)
    }

    @Test
    fun eachBannerClickIsCountedOnceAndStored() {
        // Clicks accumulate within the test, so the stored count after the AdMob, IronSource and
        // MAX clicks is 1, 2 and 3; counting any click twice breaks this.
        for ((index, net) in listOf(ADMOB, IRONSOURCE, MAX).withIndex()) {
            val before = System.currentTimeMillis()
            home(config(banner = net)).banner!!.performClick()
            assertEquals(index + 1L, prefs.getLong("bannerClicks", 0))
            assertTrue(prefs.getLong("bannerLastClick", 0) in before..System.currentTimeMillis())
        }
    }

    @Test
    fun mrecOfAdmobShowsNativeAdAndMaxItsView() {
        // The AdMob MREC is a TemplateView filled from the stub native ad, whose headline is "Test
        // ad"; IronSource gives no MREC view.
        val template = home(config(mrec = ADMOB)).mrec as TemplateView
        assertEquals("Test ad", template.findViewById<TextView>(R.id.ad_headline)!!.text)
        assertTrue(home(config(mrec = MAX)).mrec is MaxAdView)
        assertNull(home(config(mrec = IRONSOURCE)).mrec)
    }

    @Test
    fun backOnHomeScreenShowsInterstitial() {
        val home = home(config(inter = IRONSOURCE))
        // The IronSource ad is ready after its load, and Back uses it up before the activity
        // finishes.
        assertTrue(IronSource.isInterstitialReady())
        home.onBackPressed()
        assertFalse(IronSource.isInterstitialReady())
        assertTrue(home.isFinishing)
    }

    @Test
    fun interstitialTriesSecondaryOnlyWhenPrimaryHasNothingAndWaitsForDelay() {
        // maxShows is read first because MaxInterstitialAd.shows is a counter that keeps growing
        // across the run.
        val advertiser = AdManager.createAdvertiser(home(config(inter = IRONSOURCE, secondInter = MAX)))
        val maxShows = MaxInterstitialAd.shows
        // The first call finds IronSource ready, so MAX is untouched. The second finds IronSource
        // empty, so MAX shows and the counter rises by one.
        advertiser.showInterstitial()
        assertFalse(IronSource.isInterstitialReady())
        assertEquals(maxShows, MaxInterstitialAd.shows)
        // The IronSource holder loads only once, so the next call falls back to MAX.
        advertiser.showInterstitial()
        assertEquals(maxShows + 1, MaxInterstitialAd.shows)

        // A new holder has an ad ready, but the last show is inside the delay.
        val later = AdManager.createAdvertiser(home(config(delay = 60_000, inter = IRONSOURCE)))
        later.showInterstitial()
        assertTrue(IronSource.isInterstitialReady())
    }

    @Test
    fun admobInterstitialLoadsAgainAfterDismissal() {
        // AdMob reloads after each dismissal, so both calls find AdMob ready and IronSource's ad
        // is never shown.
        val advertiser = AdManager.createAdvertiser(home(config(inter = ADMOB, secondInter = IRONSOURCE)))
        advertiser.showInterstitial()
        advertiser.showInterstitial()
        assertTrue(IronSource.isInterstitialReady())
    }

    @Test
    fun initializeHandsTestDevicesAndChildTagToEachNetwork() {
        // The shipped test-device arrays are empty, so each array here holds its own name.
        val app = RuntimeEnvironment.getApplication()
        // Only the application context is replaced; its Resources answer getStringArray with the
        // array's own entry name, which the asserts look for per network.
        val activity = object : Activity() {
            override fun getApplicationContext(): Context = object : ContextWrapper(app) {
                override fun getResources() =
                    object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                        override fun getStringArray(id: Int) = arrayOf(app.resources.getResourceEntryName(id))
                    }
            }
        }
        // childDt = true gives AdMob's TRUE child tag and IronSource's AdMob_TFCD meta data
        // "true", while MAX gets the gaidTestDevices array.
        AdManager.initialize(activity, config(childDt = true))
        val configuration = MobileAds.getRequestConfiguration()
        assertEquals(listOf("admobTestDevices"), configuration.testDeviceIds)
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.tagForChildDirectedTreatment)
        assertEquals("true", IronSource.metaData["AdMob_TFCD"])
        assertEquals(listOf("gaidTestDevices"), AppLovinSdk.getInstance(app).settings.testDeviceAdvertisingIds)

        // childDt = false gives the UNSPECIFIED tag rather than a false one, yet IronSource's meta
        // data becomes "false".
        AdManager.initialize(activity, config(childDt = false))
        assertEquals(
            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED,
            MobileAds.getRequestConfiguration().tagForChildDirectedTreatment
        )
        assertEquals("false", IronSource.metaData["AdMob_TFCD"])
    }
}
