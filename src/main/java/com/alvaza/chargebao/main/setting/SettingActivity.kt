/*
 * Wires up the settings page. The toolbar's close button finishes the activity. Each of the three
 * rows logs its click with ClickTracker, then opens the user agreement or privacy page in
 * WebViewActivity, or opens AboutActivity.
 */
package com.alvaza.chargebao.main.setting

import android.os.Bundle
import app.core.BaseActivity
import app.core.ChargeManager
import app.core.ClickTracker
import app.core.ServiceFactory
import com.alvaza.chargebao.main.webview.WebViewActivity
import com.alvaza.chargebao.view.MyToolbar
import com.alvaza.chargebao.view.SettingView
import com.alvaza.chargepal.R

/** Settings: the agreements and the about page. */
class SettingActivity : BaseActivity(R.layout.activity_setting) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<MyToolbar>(R.id.my_toolbar).setOnClickCloseListener { finish() }
        // Read once in onCreate. When it is null, both agreement rows open WebViewActivity with an
        // empty URL.
        val urls = ServiceFactory.getInstance().getService(ChargeManager::class.java).url
        findViewById<SettingView>(R.id.sv_user_agreement).setOnClickListener {
            ClickTracker.trackClick(it)
            WebViewActivity.start(this, urls?.yhxy ?: "", "用户协议")
        }
        findViewById<SettingView>(R.id.sv_privacy).setOnClickListener {
            ClickTracker.trackClick(it)
            WebViewActivity.start(this, urls?.ysxy ?: "", "隐私政策")
        }
        findViewById<SettingView>(R.id.sv_about).setOnClickListener {
            ClickTracker.trackClick(it)
            AboutActivity.start(this)
        }
    }
}
