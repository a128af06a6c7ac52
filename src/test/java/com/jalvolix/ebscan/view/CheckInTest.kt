/*
 * Each test drives a scan end to end: fresh settings pointing at a MockWebServer, a real
 * HomeActivity, and a QR frame fed to its scanner. The checks look at the request the server got,
 * the activity started and the saved history. Answers arrive off the main thread, so the helpers
 * poll with waitFor before reading a started activity.
 */
package com.jalvolix.ebscan.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.FrameLayout
import android.widget.TextView
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.common.DialogUtils
import com.jalvolix.ebscan.freshApp
import com.jalvolix.ebscan.history
import com.jalvolix.ebscan.showCode
import com.jalvolix.ebscan.waitFor
import me.dm7.barcodescanner.zbar.ZBarScannerView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/** A scanned code goes to the event site (a MockWebServer here) or, as a URL, to the browser. */
@RunWith(RobolectricTestRunner::class)
class CheckInTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server, shut down
     * afterwards; queued responses are served in order.
     */
    private val server = MockWebServer()

    @After
    fun stopServer() = server.shutdown()

    /**
     * domain defaults to the server's base URL without its trailing slash; sound and vibration are
     * off so scan feedback stays out of these tests.
     */
    private fun scan(code: String, domain: String = server.url("/").toString().trimEnd('/'), online: Boolean = true): HomeActivity {
        freshApp(domain = domain, apiKey = "KEY-1", sound = false, vibrate = false, online = online)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        (home.findViewById<FrameLayout>(R.id.content_frame).getChildAt(0) as ZBarScannerView).showCode(code)
        return home
    }

    private fun startedBy(activity: Activity): Intent {
        // Peeks first so the wait does not consume the intent, then takes it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Launches ResultActivity from the very intent Home started and returns its status, message
     * and value texts in that order.
     */
    private fun resultScreen(intent: Intent): List<String> {
        assertEquals(ResultActivity::class.java.name, intent.component!!.className)
        val result = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        return listOf(R.id.tvResultStatus, R.id.tvResultMessage, R.id.tvResultValue)
            .map { result.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun acceptedCheckInShowsTheAnswerAndIsSavedToHistory() {
        server.enqueue(MockResponse().setBody("""{"success":true,"message":"Welcome"}"""))
        val home = scan("ATTENDEE-42")

        // Waits up to ten seconds; the !! fails the test if no request came.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/index.php?option=com_eventbooking&task=scan.eb_qrcode_checkin", request.path)
        assertEquals("api_key=KEY-1&value=ATTENDEE-42", request.body.readUtf8())
        assertEquals("android", request.getHeader("User-Agent"))
        assertEquals("1.4", request.getHeader("Version"))
        // The checksum is SHA-256 over salt, Uuid, platform, Timestamp and version concatenated;
        // %064x pads the hex to 64 digits because BigInteger drops leading zeros.
        val signed = "CHECKSUM_SALT${request.getHeader("Uuid")}android${request.getHeader("Timestamp")}1.4"
        val sha256 = String.format("%064x", BigInteger(1, MessageDigest.getInstance("SHA-256").digest(signed.toByteArray())))
        assertEquals(sha256, request.getHeader("Checksum"))

        assertEquals(listOf("Check-in succeeded", "Welcome", "ATTENDEE-42"), resultScreen(startedBy(home)))
        // The loading dialog must be closed by the time the result screen starts.
        assertFalse(DialogUtils.dialog!!.isShowing)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // History is saved asynchronously, so it is polled; the row carries today's date as
        // yyyy-MM-dd.
        waitFor { history().map { it.value to it.date } == listOf("ATTENDEE-42" to today) }
    }

    @Test
    fun refusedCheckInShowsTheRefusalAndIsNotSaved() {
        server.enqueue(MockResponse().setBody("""{"success":false,"message":"Already checked in"}"""))
        val home = scan("ATTENDEE-42")

        assertEquals(listOf("Check-in failed", "Already checked in", "ATTENDEE-42"), resultScreen(startedBy(home)))
        assertEquals(emptyList<Any>(), history())

        // A body that is not JSON still opens the result screen, as a failure with an empty
        // message.
        server.enqueue(MockResponse().setBody("<html>Site offline</html>"))
        assertEquals(listOf("Check-in failed", "", "ATTENDEE-42"), resultScreen(startedBy(scan("ATTENDEE-42"))))
        assertEquals(emptyList<Any>(), history())
    }

    @Test
    fun missingSettingsOfflineAndFailedRequestsShowTheirErrorAndNoResult() {
        // No domain: an error dialog, no result screen and no request.
        val noDomain = scan("ATTENDEE-42", domain = "")
        assertEquals(noDomain.getString(R.string.err_empty_domain), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(shadowOf(noDomain).nextStartedActivity)

        // A 500 answer: the dialog shows the error body itself, checked after the loading dialog
        // has closed.
        server.enqueue(MockResponse().setResponseCode(500).setBody("Server error"))
        val failed = scan("ATTENDEE-42")
        server.takeRequest(10, TimeUnit.SECONDS)!!
        waitFor { !DialogUtils.dialog!!.isShowing }
        assertEquals("Server error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(shadowOf(failed).nextStartedActivity)

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the connectivity check reports offline, so this scan ends before
        // any request.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = scan("ATTENDEE-42")
        assertEquals(offline.getString(R.string.err_disconnect), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // One request across the three scans: the 500 case is the one that reached the server.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun scannedUrlOpensInTheBrowserWithoutReachingTheSite() {
        val home = scan("https://example.org/ticket?id=7")

        val browser = startedBy(home)
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.org/ticket?id=7", browser.dataString)
        assertEquals(0, server.requestCount)
    }
}
