package com.ellevan.instagram.downloader.activities

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.ellevan.instagram.downloader.R
import me.ads.akads.AdManager
import me.ads.akads.Advertiser

/**
 * The home screen, opened by SplashActivity once AdManager is initialized.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var advertiser: Advertiser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        advertiser = AdManager.createAdvertiser(this)
        // Both containers must exist in activity_main; the !! throws here if either is missing.
        advertiser.setupBanner(findViewById<ViewGroup>(R.id.banner_container)!!)
        advertiser.setupMrec(findViewById<ViewGroup>(R.id.mrec_container)!!)
    }

    // An interstitial may show on the way out; Back then goes on as usual.
    override fun onBackPressed() {
        // Whether an ad was shown is not checked, so Back finishes the screen either way.
        advertiser.showInterstitial()
        super.onBackPressed()
    }
}
