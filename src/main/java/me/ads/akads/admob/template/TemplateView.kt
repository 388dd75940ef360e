package me.ads.akads.admob.template

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import me.ads.akads.R

/**
 * The root of R.layout.native_ad: shows a native ad's texts in the layout's own views.
 */
class TemplateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * All three ids must be in this view's layout or the !! throws; a null text from the ad shows
     * as empty.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        findViewById<TextView>(R.id.ad_headline)!!.text = nativeAd.headline
        findViewById<TextView>(R.id.ad_body)!!.text = nativeAd.body
        findViewById<TextView>(R.id.ad_call_to_action)!!.text = nativeAd.callToAction
    }
}
