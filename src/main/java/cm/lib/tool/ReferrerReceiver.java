package cm.lib.tool;

import app.core.Md5Util;
import app.core.DeviceUtil;
import app.core.PrefsStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ReferrerReceiver extends BroadcastReceiver {

    /**
     * Stores the MD5 of the referrer, never the raw value. Returns false for a null context, an
     * empty referrer, or a hash that is empty or contains "not set".
     */
    public static boolean saveReferrer(Context context, String referrer) {
        if (context == null || TextUtils.isEmpty(referrer))
            return false;

        String md5 = Md5Util.md5(referrer);
        if (TextUtils.isEmpty(md5) || md5.contains("not set"))
            return false;

        PrefsStore.putString("referrer", md5);
        DeviceUtil.updateReferrer(md5);
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first referrer is kept
        String referrer = PrefsStore.getString("referrer", "");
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
