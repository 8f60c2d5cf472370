/*
 * Settings screen with a back bar and three entries: rating the app in a store, feedback, and a
 * version check. initView makes the status bar immersive and pads the back bar beneath it. Every
 * click is routed by view id in onClick.
 */
package com.velmedex.mito

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.velmedex.baselib.base.BaseActivity
import com.velmedex.baselib.util.SystemBarHelper
import com.blankj.utilcode.util.ToastUtils

class SettingActivity : BaseActivity(), View.OnClickListener {


    companion object {
        fun startSetting(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        // From API 23 the status bar is made immersive with the 0f argument; older versions use
        // the helper's default form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemBarHelper.immersiveStatusBar(this, 0f)
        } else {
            SystemBarHelper.immersiveStatusBar(this)
        }
        SystemBarHelper.setHeightAndPadding(this, findViewById<RelativeLayout>(R.id.rl_back))
        SystemBarHelper.setStatusBarDarkMode(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rl_back -> finish()
            R.id.tv_high_opinion -> jumpToAppStore()
            // Feedback and version update only show fixed toasts; no request is made.
            R.id.tv_feed_back -> ToastUtils.showShort("该功能暂未开放")
            R.id.tv_version_update -> ToastUtils.showShort("当前版本已是最新")
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_high_opinion).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_feed_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_version_update).setOnClickListener(this)
    }


    private fun jumpToAppStore() {
        try {
            // The market scheme opens the store listing for this app's own package id.
            // FLAG_ACTIVITY_NEW_TASK opens the store in its own task.
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
