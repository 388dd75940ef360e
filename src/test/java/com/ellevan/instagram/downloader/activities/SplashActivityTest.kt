/*
 * Drives SplashActivity under Robolectric with the main looper advanced by hand, and checks when
 * it starts MainActivity and finishes. The tests cover the delayed launch after a failed update
 * check, the launch after each update-flow result, and the restart of an immediate update on
 * resume. They also check that Remote Config values fetched from a file replace the XML defaults.
 * Launches are read from the application shadow's queue, so each test drains the launches it has
 * already checked.
 */
package com.ellevan.instagram.downloader.activities

import android.app.Activity
import android.content.IntentSender
import android.os.Looper
import android.view.ViewGroup
import com.ellevan.instagram.downloader.R
import com.google.android.gms.ads.AdView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * The application shadow records started intents; nextStartedActivity removes and returns one
     * per call, or null when none remain.
     */
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Moves the paused main looper's clock forward by the given time and runs every task due by
     * then; the splash's posted delays run only through this.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun failedUpdateCheckOpensHomeScreenAfterOneSecond() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // 900 ms is still inside the one-second delay, and 900 + 200 = 1100 ms is past it, so the
        // launch must fall between these two checks.
        idleFor(900)
        assertNull(app.nextStartedActivity)
        assertFalse(splash.isFinishing)

        idleFor(200)
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anyResultOfTheUpdateFlowGoesOnToHomeScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleFor(1100)
        // This drains the launch made at 1100 ms, so later asserts see only launches caused by the
        // results below.
        app.nextStartedActivity // takes away the launch that the failed update check made

        // Request code 102 with RESULT_OK starts nothing, while code 101 with either RESULT_OK or
        // RESULT_CANCELED goes on to MainActivity.
        shadowOf(splash).callOnActivityResult(102, Activity.RESULT_OK, null)
        idleFor(1100)
        assertNull(app.nextStartedActivity)
        for (result in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            shadowOf(splash).callOnActivityResult(101, result, null)
            idleFor(1100)
            assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        }

        // The update flow here throws SendIntentException, to check that updateApp still reaches
        // the home screen when the flow cannot start.
        splash.appUpdateManager = object : FakeAppUpdateManager(splash) {
            override fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean =
                throw IntentSender.SendIntentException()
        }.apply { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        // updateApp is private and is called by reflection, so renaming it breaks this test at run
        // time rather than at compile time.
        SplashActivity::class.java.getDeclaredMethod("updateApp").apply { isAccessible = true }.invoke(splash)
        idleFor(1100)
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun resumeRestartsImmediateFlowOnlyForUpdateInProgress() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val flows = mutableListOf<Pair<Int, Int>>()
        // Records each flow's type and request code, then hands the call on to the fake.
        val updates = object : FakeAppUpdateManager(controller.get()) {
            override fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean {
                flows += type to requestCode
                return super.startUpdateFlowForResult(info, type, activity, requestCode)
            }
        }
        controller.get().appUpdateManager = updates
        updates.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        // With an update only available, and not yet started, resume must start no flow.
        controller.pause().resume()
        idleFor(0)
        assertTrue(flows.isEmpty())

        // Starting the flow and accepting it puts the fake into an update in progress, which
        // resume should restart as IMMEDIATE with request code 101.
        updates.startUpdateFlowForResult(updates.appUpdateInfo.result, AppUpdateType.IMMEDIATE, controller.get(), 101)
        updates.userAcceptsUpdate()
        // Drops the entry recorded by the manual start above, so only the flow started by resume
        // is compared.
        flows.clear()
        controller.pause().resume()
        idleFor(0)
        assertEquals(listOf(AppUpdateType.IMMEDIATE to 101), flows)
    }

    @Test
    fun fetchedConfigReplacesDefaults() {
        val fetched = File.createTempFile("remote-config", ".properties")
        // Points the Remote Config stub's fetch at this file; the finally block clears the
        // property so other tests fetch nothing and keep the defaults.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, fetched.path)
        try {
            // ad_active=false from the fetch turns ads off, so no banner is placed. The empty file
            // next activates no values, so getString falls back to the defaults, under which the
            // banner is an AdMob AdView.
            fetched.writeText("ad_active=false\n")
            assertNull(homeAfterSplash().findViewById<ViewGroup>(R.id.banner_container)!!.getChildAt(0))
            fetched.writeText("")
            assertTrue(homeAfterSplash().findViewById<ViewGroup>(R.id.banner_container)!!.getChildAt(0) is AdView)
        } finally {
            System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
            fetched.delete()
        }
    }

    private fun homeAfterSplash(): MainActivity {
        // Only the splash's setup runs here; MainActivity is then built directly instead of taken
        // from the started-activity queue.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
}
