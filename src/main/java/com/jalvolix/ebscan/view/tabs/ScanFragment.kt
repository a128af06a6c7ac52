/*
 * Runs the scan tab, where a ZBar camera view fills the content frame. Each decoded code first
 * gives sound and vibration feedback if enabled. A URL is then opened directly. Any other code
 * goes through network and settings checks and is then checked in through ScanViewModel, and a
 * successful call opens ResultActivity. The camera starts in onResume with this fragment as result
 * handler and stops in onPause. The sound and vibrate flags live in the companion, so all
 * instances share them, and each onCreate reloads them from preferences.
 */
package com.jalvolix.ebscan.view.tabs

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.common.Const
import com.jalvolix.ebscan.common.extensions.showError
import com.jalvolix.ebscan.service.ColorService
import com.jalvolix.ebscan.utils.NetworkUtils
import com.jalvolix.ebscan.utils.SharePreferenceUtils
import com.jalvolix.ebscan.utils.Utils
import com.jalvolix.ebscan.view.ResultActivity
import com.jalvolix.ebscan.view.base.BaseFragment
import com.jalvolix.ebscan.viewmodel.ScanViewModel
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView

class ScanFragment : BaseFragment(), ZBarScannerView.ResultHandler {

    companion object {
        /**
         * Nullable and only compared with true, so null acts like off.
         */
        var sound: Boolean? = true
        var vibrate: Boolean? = true
        fun newInstance(): ScanFragment {
            return ScanFragment()
        }
    }

    /**
     * Created in onViewCreated and added to content_frame; every use goes through a safe call, so
     * nothing happens while it is still null.
     */
    private var mScannerView: ZBarScannerView? = null
    // Kept per fragment, like its scanner view and the flash_off icon that initToolbar sets.
    private var isFlash: Boolean = false
    var scanViewModel: ScanViewModel? = null

    override fun getIdContainer(): Int {
        return R.layout.fragment_scan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scanViewModel = ScanViewModel()
        mScannerView?.setResultHandler(this)
        mScannerView?.startCamera()
        mScannerView?.setAutoFocus(true)

        // The stored settings replace the companion defaults of true each time a fragment is
        // created.
        sound = SharePreferenceUtils.getInstances().getBoolean(Const.SOUND_CONFIG)
        vibrate = SharePreferenceUtils.getInstances().getBoolean(Const.VIBRATE_CONFIG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()
        getRuntimePermissions()
        view.findViewById<FrameLayout>(R.id.content_frame)
                .addView(ZBarScannerView(activity!!).also {
                    mScannerView = it
                })
    }

    private fun initToolbar() {
        setTitleToolbar(getString(R.string.scan))
        getView().findViewById<TextView>(R.id.tv_title_toolbar).setText(R.string.scan)
        getView().findViewById<RelativeLayout>(R.id.rl_action_right).visibility = View.VISIBLE
        getView().findViewById<RelativeLayout>(R.id.rl_action_left).visibility = View.VISIBLE
        getView().findViewById<ImageView>(R.id.imv_action_right)?.setColorFilter(ColorService.getInstance().colorWhite)
        getView().findViewById<ImageView>(R.id.imv_action_left)?.setColorFilter(ColorService.getInstance().colorWhite)
        // The flash_off icon matches isFlash starting as false, and switchFlash keeps the two in
        // step from then on.
        getView().findViewById<ImageView>(R.id.imv_action_right).setImageResource(R.drawable.flash_off)
        getView().findViewById<ImageView>(R.id.imv_action_left).setImageResource(R.drawable.ic_resume)

        getView().findViewById<RelativeLayout>(R.id.rl_action_right).setOnClickListener {
            switchFlash()
        }
        getView().findViewById<RelativeLayout>(R.id.rl_action_left).setOnClickListener {
            // Registers this fragment again as result handler and restarts the preview, so another
            // code can be read after a result.
            mScannerView?.resumeCameraPreview(this)
        }
    }

    override fun handleResult(rawResult: Result) {

        // Feedback comes before any check, so it plays even when the scan then ends in an error.
        if (sound == true) playSound()
        if (vibrate == true) playVibration()

        val contents = rawResult.contents
        // Content that Utils.checkURL accepts skips the check-in path entirely.
        if (Utils.checkURL(contents)) {
            gotoUrl(contents)
        } else {
            // Being offline is an error only when the SCAN_OPTION setting is on; with it off, a
            // scan goes on to the settings check even without a network.
            if (!NetworkUtils.isNetworkConnected(activity!!) && SharePreferenceUtils.getInstances().getBoolean(Const.SCAN_OPTION)) {
                activity?.showError(getString(R.string.err_disconnect))

            } else if (SharePreferenceUtils.getInstances().getString(Const.SERVER_VERIFY).equals("")
                    || SharePreferenceUtils.getInstances().getString(Const.API_KEY).equals("")) {
                activity?.showError(getString(R.string.err_empty_domain))

            } else {
                showLoading()
                scanViewModel?.checkIn(contents) {
                    // A non-null callback value means failure, so its message shows instead of a
                    // result screen; loading is hidden in either case.
                    if (it == null) {
                        val bundle = Bundle()
                        bundle.putString("value", rawResult.contents)
                        // Always false on this path.
                        bundle.putBoolean("history", false)
                        // An answer that is not JSON leaves no success flag and shows as failed.
                        bundle.putBoolean("success", scanViewModel?.success == true)
                        bundle.putString("message", scanViewModel?.message)
                        goToActivity(ResultActivity::class.java, bundle)
                    } else {
                        activity?.showError(it)
                    }
                    hideLoading()
                }
            }


        }

    }

    /**
     * Restarts the camera on every resume with this fragment as handler and autofocus on; paired
     * with stopCamera in onPause, the camera is held only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        mScannerView?.setResultHandler(this)
        mScannerView?.startCamera()
        mScannerView?.setAutoFocus(true)
    }

    /**
     * Flips isFlash and keeps the right-hand icon and the camera flash in step: from off, it shows
     * flash_on and turns the flash on, and the next call reverses both.
     */
    private fun switchFlash() {
        if (!isFlash) {
            getView().findViewById<ImageView>(R.id.imv_action_right).setImageResource(R.drawable.flash_on)
            mScannerView?.setFlash(true)
            isFlash = true
        } else {
            getView().findViewById<ImageView>(R.id.imv_action_right).setImageResource(R.drawable.flash_off)
            mScannerView?.setFlash(false)
            isFlash = false
        }
    }

    override fun onPause() {
        super.onPause()
        mScannerView?.stopCamera()
    }

    private fun getRuntimePermissions() {
        // Below API 23, permissions are granted at install, so nothing runs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = ContextCompat.checkSelfPermission(activity!!,
                    Manifest.permission.CAMERA)

            // Only CAMERA is checked, but when it is missing the whole list below is requested at
            // once with request code 0.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                //没有权限 弹出对话框申请
                requestPermissions(
                        arrayOf(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,

                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.BLUETOOTH_ADMIN,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WAKE_LOCK,
                                Manifest.permission.INTERNET,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.VIBRATE)
                        , 0)
            }
        }
    }

    private fun playSound() {
        // Any failure, including a null ringtone from getRingtone, is printed and swallowed, so
        // handling of the scan goes on.
        try {
            // Points at the raw plucky sound inside this app's own package.
            val uri = Uri.parse("android.resource://"
                    + activity?.packageName + "/" + R.raw.plucky)
            val ringtone = RingtoneManager.getRingtone(activity, uri)
            ringtone.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun playVibration(millis: Long = 500L) {
        val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Devices without a vibrator are skipped silently.
        if (vibrator.hasVibrator()) {
            // API 26 and up take a VibrationEffect, and older ones use the plain duration call;
            // both run for millis, 500 ms by default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(millis)
            }
        }
    }
}
