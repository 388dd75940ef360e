/*
 * Gets one onClick for each banner click that AllBannerListener forwards from any network.
 */
package me.ads.akads.util

interface BannerClickCallBack {
    fun onClick()
}
