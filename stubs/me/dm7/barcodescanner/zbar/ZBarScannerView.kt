// Stand-in for ZBar's scanner view (me.dm7.barcodescanner:zbar, whose native decoder cannot load on
// the JVM): drives android.hardware.Camera and decodes each preview frame with ZXing. A decoded
// code goes to the ResultHandler once; the preview then pauses until resumeCameraPreview.
package me.dm7.barcodescanner.zbar

import android.content.Context
import android.hardware.Camera
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

@Suppress("DEPRECATION")
class ZBarScannerView(context: Context) : FrameLayout(context), Camera.PreviewCallback {

    interface ResultHandler {
        fun handleResult(rawResult: Result)
    }

    private var camera: Camera? = null
    private var resultHandler: ResultHandler? = null

    fun setResultHandler(handler: ResultHandler?) {
        resultHandler = handler
    }

    fun startCamera() {
        if (camera == null) {
            camera = Camera.open()
            resumeCameraPreview(resultHandler)
        }
    }

    fun stopCamera() {
        camera?.run {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    fun resumeCameraPreview(handler: ResultHandler?) {
        resultHandler = handler
        camera?.run {
            setPreviewCallback(this@ZBarScannerView)
            startPreview()
        }
    }

    fun setFlash(on: Boolean) = setParameter {
        it.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
    }

    fun setAutoFocus(on: Boolean) = setParameter {
        it.focusMode = if (on) Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE else Camera.Parameters.FOCUS_MODE_FIXED
    }

    /**
     * With no open camera, the change is dropped rather than stored, unlike the library view,
     * which remembers flash and autofocus choices and applies them once the camera starts.
     */
    private fun setParameter(change: (Camera.Parameters) -> Unit) {
        camera?.let { camera ->
            camera.parameters = camera.parameters.also(change)
        }
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val handler = resultHandler ?: return
        val size = camera.parameters.previewSize
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val text = try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            return
        }
        resultHandler = null
        camera.setPreviewCallback(null)
        camera.stopPreview()
        handler.handleResult(Result(text))
    }
}
