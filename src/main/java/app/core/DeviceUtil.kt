package app.core

import android.content.Context
import java.util.UUID

object DeviceUtil {
    /** An id made once for this install and kept in the preferences. */
    @JvmStatic fun getDeviceId(context: Context?): String =
        PreferenceHelper.getString("device_id_key") ?: UUID.randomUUID().toString().also {
            PreferenceHelper.putString("device_id_key", it)
        }

    /** The install referrer's hash, once one was received. */
    @JvmStatic var referrer: String? = null
        private set

    @JvmStatic fun updateReferrer(referrer: String) {
        this.referrer = referrer
    }
}
