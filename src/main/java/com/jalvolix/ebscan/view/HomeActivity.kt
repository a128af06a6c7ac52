/*
 * Hosts the main screen: a view pager of four fragment pages and a custom bottom bar whose tabs
 * switch pages by index. initView creates the fragments and registers them in pager order before
 * building the bar, so bar tab i selects page i. Tab selection lives only in the selected flag of
 * each tab's icon and title views. Every click clears all tabs first and then marks the tapped
 * one. checkUpdate separately offers a store update when the application object reports a
 * different version.
 */
package com.jalvolix.ebscan.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvolix.ebscan.EbScanApplication
import com.jalvolix.ebscan.R
import com.jalvolix.ebscan.adapter.ViewPagerAdapter
import com.jalvolix.ebscan.common.AlertDialogUtils
import com.jalvolix.ebscan.common.Const
import com.jalvolix.ebscan.common.DialogActionType
import com.jalvolix.ebscan.model.ItemBottomBar
import com.jalvolix.ebscan.utils.SharePreferenceUtils
import com.jalvolix.ebscan.utils.Utils
import com.jalvolix.ebscan.view.base.BaseActivity
import com.jalvolix.ebscan.view.tabs.AppFragment
import com.jalvolix.ebscan.view.tabs.HistoryFragment
import com.jalvolix.ebscan.view.tabs.ScanFragment
import com.jalvolix.ebscan.view.tabs.SettingFragment
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity() {



    private lateinit var scanFragment: ScanFragment
    private lateinit var historyFragment: HistoryFragment
    private lateinit var settingFragment: SettingFragment
    private lateinit var appFragment: AppFragment

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initView() {
        scanFragment = ScanFragment.newInstance()
        historyFragment = HistoryFragment.newInstance()
        settingFragment = SettingFragment.newInstance()
        appFragment = AppFragment.newInstance()
        val adapter = ViewPagerAdapter(supportFragmentManager)
        // The pages are added in the order scan, history, setting, app, but the bar has only three
        // tabs, so no tab points to the fourth page.
        adapter.addFragment(scanFragment, "")
        adapter.addFragment(historyFragment, "")
        adapter.addFragment(settingFragment, "")
        adapter.addFragment(appFragment, "")
        // A limit of 4 with four pages keeps every fragment alive, so none is recreated when the
        // user moves away from it.
        viewpager.offscreenPageLimit = 4
        viewpager.adapter = adapter
        initBottomBar()
    }

    private fun initBottomBar() {
        val bottomBarItems = ArrayList<ItemBottomBar>()
        bottomBarItems.add(ItemBottomBar(R.drawable.bottom_qrcode_selector, R.string.scan))
        bottomBarItems.add(ItemBottomBar(R.drawable.bottom_history_selector, R.string.history))
        bottomBarItems.add(ItemBottomBar(R.drawable.bottom_setting_selector, R.string.settting))
        bottomBarItems.forEachIndexed { index, item ->
            val tabParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            val bottomBarItem = layoutInflater.inflate(R.layout.bottombar_item, ln_bottom_bar, false)
            bottomBarItem.findViewById<ImageView>(R.id.img_bottom_bar).setImageResource(item.bottomBarDrawable)
            bottomBarItem.findViewById<TextView>(R.id.tv_title_bottom_bar).text = getString(item.bottomBarTitle)
            // index is captured per tab, so tapping the second tab (index 1) marks child 1 and
            // shows pager page 1.
            bottomBarItem.setOnClickListener {
                unselectAllTabs()
                updateSelectedTabState(ln_bottom_bar.getChildAt(index), true)
                viewpager.setCurrentItem(index)
            }
            ln_bottom_bar.addView(bottomBarItem, tabParams)
        }
        // At start the first tab is marked, matching the pager's initial page 0.
        updateSelectedTabState(ln_bottom_bar.getChildAt(0), true)
    }

    internal fun unselectAllTabs() {
        Utils.hideKeyboard(this)
        // Every tab click reloads the scan sound setting from preferences, after hiding the
        // keyboard.
        ScanFragment.sound = SharePreferenceUtils.getInstances().getBoolean(Const.SOUND_CONFIG)
        val numberTabs = ln_bottom_bar.childCount
        // The range includes childCount itself; getChildAt gives null for that index, and the safe
        // calls in updateSelectedTabState do nothing with it.
        for (index in 0..numberTabs) {
            updateSelectedTabState(ln_bottom_bar.getChildAt(index), false)
        }
    }

    internal fun updateSelectedTabState(tabView: View?, isSelected: Boolean) {
        tabView?.findViewById<ImageView>(R.id.img_bottom_bar)?.isSelected = isSelected
        tabView?.findViewById<TextView>(R.id.tv_title_bottom_bar)?.isSelected = isSelected
    }

    fun checkUpdate() {
        if (EbScanApplication.differentVersion) {
            val messageUpdate = EbScanApplication.messageUpdate
            // messageUpdate is forced non-null, so it must be set whenever differentVersion is
            // true.
            AlertDialogUtils.showAlertDialog(this@HomeActivity, "", messageUpdate!!,
                    getString(R.string.ok), getString(R.string.remind_later)) { type: DialogActionType? ->
                if (type == DialogActionType.Positive) {
                    val appPackageName = packageName
                    try {
                        // The market URI is tried first; if no activity handles it, the same
                        // package page opens as a web URL.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (exception: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                }
                if (type == DialogActionType.Negative) {
                    // Declining a required update closes every activity in this task.
                    if (EbScanApplication.requiredUpdate) {
                        finishAffinity()
                    }
                }
            }
        }
    }




}
