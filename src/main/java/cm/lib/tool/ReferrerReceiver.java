package cm.lib.tool;

import app.core.Md5Util;
import app.core.DeviceUtil;
import app.core.PreferenceHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ReferrerReceiver extends BroadcastReceiver {

    /**
     * Stores the MD5 of the referrer, never the raw value. Returns false for a null context, an
     * empty referrer, a "(not set)" referrer, or an empty hash.
     */
    public static boolean saveReferrer(Context context, String referrer) {
        if (context == null || TextUtils.isEmpty(referrer))
            return false;

        String md5 = Md5Util.encode(referrer);
        if (TextUtils.isEmpty(md5) || referrer.contains("not set"))
            return false;

        PreferenceHelper.putString("referrer", md5);
        DeviceUtil.updateReferrer(md5);
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first referrer is kept
        String referrer = PreferenceHelper.getString("referrer", "");
        if (!TextUtils.isEmpty(referrer)) {
            return;
        }
        // Nothing is saved when the intent has no "referrer" extra.
        referrer = intent.getStringExtra("referrer");
        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        saveReferrer(context, referrer);
    }
}
