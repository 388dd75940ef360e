/*
 * Starts IronSource for the interstitial unit and loads one interstitial when constructed, then
 * shows it only when the SDK reports it ready.
 */
package me.ads.akads.ironsource

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.ironsource.mediationsdk.IronSource
import me.ads.akads.util.InterstitialHolder

class IronSourceInterstitialHolder(private val activity: AppCompatActivity, private val appKey: String) :
    LifecycleObserver, InterstitialHolder {
    init {
        activity.lifecycle.addObserver(this)
        IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL)
        // An empty anonymous subclass keeps the logging behavior unchanged.
        IronSource.setInterstitialListener(object : IronSourceInterstitialListener() {})
        IronSource.loadInterstitial()
    }

    override fun showInterstitial(): Boolean {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial()
            return true
        }
        // No new load is started here when the ad is not ready.
        return false
    }
}
