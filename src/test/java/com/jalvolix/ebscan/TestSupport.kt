package com.jalvolix.ebscan

import android.Manifest
import android.hardware.Camera
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.jalvolix.ebscan.common.Const
import com.jalvolix.ebscan.db.HistoryDatabase
import com.jalvolix.ebscan.db.HistoryRepository
import com.jalvolix.ebscan.model.HistoryModel
import com.jalvolix.ebscan.utils.SharePreferenceUtils
import me.dm7.barcodescanner.zbar.ZBarScannerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (and its frames) until the condition holds; background work goes on meanwhile. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 10 seconds, so a callback that never comes fails the test instead of hanging
    // it.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        // Advances the paused main looper by 20 ms, running due tasks and frames; the sleep gives
        // background threads real time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/**
 * The app's singletons outlive a test under Robolectric: start each test from a new database and
 * the given settings, stored through the app's own preferences, with the camera permission given or not.
 */
fun freshApp(domain: String = "", apiKey: String = "", sound: Boolean = true, vibrate: Boolean = true,
             online: Boolean = true, camera: Boolean = true) {
    // The next database access opens a new, empty database, so rows from earlier tests are gone.
    HistoryDatabase.destroyInstance()
    with(shadowOf(RuntimeEnvironment.getApplication())) {
        if (camera) grantPermissions(Manifest.permission.CAMERA) else denyPermissions(Manifest.permission.CAMERA)
    }
    with(SharePreferenceUtils.getInstances()) {
        saveString(Const.SERVER_VERIFY, domain)
        saveString(Const.API_KEY, apiKey)
        saveBoolean(Const.SOUND_CONFIG, sound)
        saveBoolean(Const.VIBRATE_CONFIG, vibrate)
        saveBoolean(Const.SCAN_OPTION, online)
    }
}

fun history(): List<HistoryModel> {
    var rows: List<HistoryModel>? = null
    // Rows arrive through the callback, possibly from another thread, so the result is awaited.
    HistoryRepository(RuntimeEnvironment.getApplication()).getAll { rows = it }
    waitFor { rows != null }
    return rows!!
}

/** Saves the (value, date) rows one after another, so that they keep their order. */
fun saveHistory(vararg rows: Pair<String, String>) = rows.forEach { (value, date) ->
    var saved = false
    HistoryRepository(RuntimeEnvironment.getApplication()).insert(HistoryModel(0, value, date)) { saved = true }
    // Waiting for each insert before the next keeps the rows in argument order.
    waitFor { saved }
}

@Suppress("DEPRECATION")
fun ZBarScannerView.camera(): Camera? =
    ZBarScannerView::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(this) as Camera?

/** Shows a QR code of the text to the scanner's camera as one NV21 preview frame. */
@Suppress("DEPRECATION")
fun ZBarScannerView.showCode(text: String) {
    val camera = camera()!!
    val size = camera.parameters.previewSize
    // NV21 holds width × height luma bytes plus half as many chroma bytes; 640 × 480 gives 460800.
    // 255 makes every pixel white.
    val frame = ByteArray(size.width * size.height * 3 / 2) { 255.toByte() }
    // Each of the 300 × 300 bitmap cells maps to one pixel.
    val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
    for (y in 0 until code.height) for (x in 0 until code.width) {
        // Dark cells become black luma, offset 40 pixels from the top-left, so the preview must be
        // at least 340 pixels each way.
        if (code[x, y]) frame[(y + 40) * size.width + x + 40] = 0
    }
    // Delivered as if the camera produced the frame, which starts decoding.
    shadowOf(camera).invokePreviewCallback(frame)
}
