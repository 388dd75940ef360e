package com.ellevan.instagram.downloader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start, with Robolectric as the host: `mvn test -Dtest=LaunchApp`. Its name is not one
 * that surefire picks up by itself. It opens the launcher activity as the phone's launcher would,
 * lets the splash delay pass, opens the activity that the splash started, prints that screen's
 * views and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // Null when the manifest declares no launcher activity, and the run then stops here.
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(launchIntent)
        // Two seconds lets the splash delay pass, so the splash has started the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Robolectric only records the started intent, so start builds that activity from it.
        val screen = start(shadowOf(app).nextStartedActivity)
        // Runs what the new screen posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle()

        println("On screen: ${screen.javaClass.name}")
        val root = screen.window.decorView
        printViews(root, "  ")
        // createBitmap throws on a zero width or height, so the root must be laid out by now.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        // PNG is lossless, so the quality of 100 is ignored.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${png.absolutePath}")
    }

    private fun start(intent: Intent): Activity {
        // The cast is unchecked; the component must name an Activity subclass.
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    private fun printViews(view: View, indent: String) {
        // Ids with no resource entry, such as generated ones, make getResourceEntryName throw and
        // print as numbers.
        val id = if (view.id == View.NO_ID) "" else " id=" + runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())
        val text = if (view is TextView) " text=\"${view.text}\"" else ""
        println("$indent${view.javaClass.name}$id$text ${view.width}x${view.height}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
