// A small working replacement for Firebase Remote Config, which the registry does not serve. It
// keeps the XML defaults and the activated values; as no Remote Config server exists here,
// fetchAndActivate fetches the properties file that the Java system property
// "firebase.remoteconfig.file" names, and fails without it, as an offline device does. Like a
// network fetch, it completes later, on the main thread.
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.IOException
import java.util.Properties

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    private var active = mapOf<String, String>()

    // A local file has no fetch interval to keep.
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Reads `<defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>`. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = ActivityThread.currentApplication().resources.getXml(resourceId)
        var tag = ""
        var key = ""
        var value = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") value = parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        defaults[key] = value
                        value = ""
                    }
                    tag = ""
                }
            }
        }
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> {
        val result = TaskCompletionSource<Boolean>()
        Handler(Looper.getMainLooper()).post {
            val path = System.getProperty(FILE_PROPERTY)
            val fetched = Properties()
            try {
                File(path ?: throw IOException("no Remote Config server; $FILE_PROPERTY is not set"))
                    .inputStream().use { fetched.load(it) }
                active = fetched.stringPropertyNames().associateWith { fetched.getProperty(it) }
                // Gives true on every read, even when nothing changed. Firebase's fetchAndActivate
                // gives false when nothing new was activated.
                result.setResult(true)
            } catch (e: IOException) {
                result.setException(e)
            }
        }
        return result.task
    }

    fun getString(key: String) = active[key] ?: defaults[key] ?: ""

    fun getBoolean(key: String) = TRUE_VALUES.matches(getString(key))

    fun getLong(key: String) = getString(key).toLongOrNull() ?: 0L

    companion object {
        const val FILE_PROPERTY = "firebase.remoteconfig.file"
        private val TRUE_VALUES = Regex("1|true|t|yes|y|on", RegexOption.IGNORE_CASE)
        private val instance = FirebaseRemoteConfig()

        fun getInstance() = instance
    }
}

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = this

        fun build() = FirebaseRemoteConfigSettings()
    }
}
