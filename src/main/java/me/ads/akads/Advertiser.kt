/*
 * Contract for placing banner and mrec ads into a given container and for showing interstitials.
 */
package me.ads.akads

import android.view.ViewGroup

interface Advertiser {
    fun setupBanner(container: ViewGroup)
    fun setupMrec(container: ViewGroup)
    fun showInterstitial()
}
