// Stand-in for the AppLovin SDK (com.applovin.sdk), which the registry does not serve. Only the
// members that the project calls; it keeps the settings it is given and starts nothing.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()
    var mediationProvider: String? = null

    companion object {
        private val instance = AppLovinSdk()

        fun getInstance(context: Context) = instance

        fun initializeSdk(context: Context) {}
    }
}

class AppLovinSdkSettings {
    var testDeviceAdvertisingIds: List<String> = emptyList()
}
