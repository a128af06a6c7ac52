/*
 * Robolectric test that reads the launcher intent from the package manager, checks that it targets
 * OptionActivity, then builds that activity from create through visible and reads both button
 * labels.
 */
package com.jalvolix.ebscan

import android.content.Intent
import android.widget.Button
import com.jalvolix.ebscan.view.OptionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as a launcher would: the manifest's MAIN/LAUNCHER activity, then prints what the
 * first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherOpensTheModeScreenWithItsTwoButtons() {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(OptionActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(OptionActivity::class.java, Intent(launch)).setup().get()
        val local = activity.findViewById<Button>(R.id.btn_local)
        val online = activity.findViewById<Button>(R.id.btn_online)
        // The println leaves the labels in the test output even when an assertion below fails.
        println("${activity.javaClass.simpleName} shows buttons: [${local.text}] [${online.text}]")
        assertEquals("Local", local.text.toString())
        assertEquals("Online", online.text.toString())
    }
}
