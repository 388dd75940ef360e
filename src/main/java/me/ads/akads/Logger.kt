package me.ads.akads

import android.util.Log

object Logger {
    /**
     * Null text is logged as "null" because Log.d rejects a null message.
     */
    fun log(text: String?) = Log.d("AD_LOG", text ?: "null").safe
}

// Discards the receiver so an expression can be used where Unit is expected.
val Any?.safe: Unit
    get() = Unit
