/*
 * Drives the Scan tab's ZBarScannerView inside a real HomeActivity, feeding it QR frames through
 * the shadow camera. URL codes end in a browser intent, which the test reads straight after the
 * frame. The tests cover single delivery until the preview resumes, the flash toggle with its
 * icon, the camera permission request, and sound and vibration following the saved settings.
 */
package com.jalvolix.ebscan.view.tabs

import android.Manifest
import android.content.Context
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Vibrator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.camera
import com.jalvolix.ebscan.freshApp
import com.jalvolix.ebscan.showCode
import com.jalvolix.ebscan.view.HomeActivity
import me.dm7.barcodescanner.zbar.ZBarScannerView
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The scanner on the Scan tab, as HomeActivity shows it. */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class ScannerTest {

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * The Scan tab's root view; single() fails if HomeActivity holds no ScanFragment or more than
     * one.
     */
    private fun HomeActivity.scanTab() = supportFragmentManager.fragments.filterIsInstance<ScanFragment>().single().view
    private fun HomeActivity.scanner() = findViewById<FrameLayout>(R.id.content_frame).getChildAt(0) as ZBarScannerView

    @Test
    fun decodedCodeReachesTheTabOnceAndThePreviewWaitsForResume() {
        freshApp(sound = false, vibrate = false)
        val home = home()
        val camera = shadowOf(home.scanner().camera())

        home.scanner().showCode("https://example.org/first")
        assertEquals("https://example.org/first", shadowOf(home).nextStartedActivity.dataString)
        // After a decode the preview stops, so a second frame starts nothing until it resumes.
        assertFalse(camera.isPreviewing)
        home.scanner().showCode("https://example.org/second")
        assertNull(shadowOf(home).nextStartedActivity)

        // The Scan tab's left toolbar action resumes the preview.
        home.scanTab().findViewById<RelativeLayout>(R.id.rl_action_left).performClick()
        assertTrue(camera.isPreviewing)
        home.scanner().showCode("https://example.org/second")
        assertEquals("https://example.org/second", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun flashButtonSwitchesIconAndTorchAndCameraPermissionIsAsked() {
        // Camera denied, so setup must request the permission; the flash still works on the shadow
        // camera.
        freshApp(camera = false)
        val home = home()
        assertTrue(shadowOf(home).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        val flash = home.scanTab().findViewById<RelativeLayout>(R.id.rl_action_right)
        val icon = home.scanTab().findViewById<ImageView>(R.id.imv_action_right)

        // Each tap flips both the icon and the camera's flash mode between torch and off.
        flash.performClick()
        assertEquals(R.drawable.flash_on, shadowOf(icon.drawable).createdFromResId)
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, home.scanner().camera()!!.parameters.flashMode)
        flash.performClick()
        assertEquals(R.drawable.flash_off, shadowOf(icon.drawable).createdFromResId)
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, home.scanner().camera()!!.parameters.flashMode)

        // A new Scan tab starts dark with the flash_off icon: its first tap turns the torch on.
        flash.performClick()
        val again = home()
        again.scanTab().findViewById<RelativeLayout>(R.id.rl_action_right).performClick()
        assertEquals(R.drawable.flash_on, shadowOf(again.scanTab().findViewById<ImageView>(R.id.imv_action_right).drawable).createdFromResId)
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, again.scanner().camera()!!.parameters.flashMode)
    }

    @Test
    fun soundAndVibrationFollowTheSettings() {
        // The raw sound's URI, registered with the media shadow as a 200 ms clip so that a player
        // created for it can be prepared.
        val plucky = "android.resource://${RuntimeEnvironment.getApplication().packageName}/${R.raw.plucky}"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(plucky), ShadowMediaPlayer.MediaInfo(200, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        (RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        // Collects every MediaPlayer shadow created from here on, so the test can count them.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, player: ShadowMediaPlayer -> players.add(player) }
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        freshApp(sound = false, vibrate = false)
        // Sound and vibration off: no player is created and the vibrator stays idle.
        home().scanner().showCode("https://example.org/quiet")
        assertEquals(emptyList<Any>(), players)
        assertFalse(shadowOf(vibrator).isVibrating)

        freshApp(sound = true, vibrate = true)
        home().scanner().showCode("https://example.org/loud")
        // Idles the main looper before checking, so the work the scan queued there has run.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        assertTrue(shadowOf(vibrator).isVibrating)
        assertEquals(500L, shadowOf(vibrator).milliseconds)
    }
}
