/*
 * Shows the app logo, name and version. It also has a hidden tap sequence on the logo: quick taps
 * first show a build-info toast, and more quick taps turn on local logging.
 */
package com.alvaza.chargebao.main.setting;

import app.core.BaseActivity;
import app.core.DeviceInfo;
import app.core.LogConfig;
import app.core.ToastHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.alvaza.chargepal.R;

import java.text.MessageFormat;

public class AboutActivity extends BaseActivity {
    /**
     * Counts taps that come within 1000 ms of the previous tap. The first tap of a burst resets
     * the count to 0, so the 6th quick tap reaches 5 and the 9th reaches 8.
     */
    public int clickCount = 0;
    /**
     * Starts at 0, so the first tap always looks slow and resets the count.
     */
    public long lastClickTime = 0L;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    public final void initViews() {
        ImageView appLogo = findViewById(R.id.iv_app_logo);
        TextView appName = findViewById(R.id.tv_app_name);
        TextView appVersion = findViewById(R.id.tv_app_version);
        TextView aboutUs = findViewById(R.id.tv_about_us);
        getWindow().setStatusBarColor(
                ResourcesCompat.getColor(getResources(), R.color.blueMain, null)
        );
        String version = DeviceInfo.getAppVersion(this);
        appName.setText(getString(R.string.app_name));
        // Example: a version of "1.2" is shown as "v1.2".
        appVersion.setText(String.format("v%s", version));
        appLogo.setOnClickListener(v -> {
            long now = System.currentTimeMillis();
            if ((now - lastClickTime) < 1000) {
                clickCount++;
                if (clickCount == 5) {
                    showAppInfo();
                } else if (clickCount == 8) {
                    enableLocalLog();
                    // Reset after logging is enabled, so the next burst starts counting again from
                    // zero.
                    clickCount = 0;
                }
            } else {
                // A tap 1000 ms or more after the previous one restarts the count.
                clickCount = 0;
            }
            lastClickTime = now;
        });
    }

    /**
     * Sets the local logging flag and shows a toast confirming it.
     */
    public final void enableLocalLog() {
        LogConfig.setLocalEnabled(true);
        ToastHelper.show(this, "本地log已打开");
    }

    public final void showAppInfo() {
        // These values are fixed literals, unlike the version line, which reads DeviceInfo at
        // runtime.
        ToastHelper.show(this, MessageFormat.format("app:{0}\nvesionCode:{1}\nversionName:{2}\napplicationId:{3}",
                "charge_c2_hwHWCampaign_1_release", 3, "1.0.3", "com.alvaza.chargepal"));
    }
}
