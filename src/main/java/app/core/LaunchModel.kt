package app.core

import android.content.Intent

class LaunchModel {
    /** A launch that only brought the app's running task to the front opens nothing new. */
    fun shouldSkip(intent: Intent?): Boolean =
        intent != null && intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
}
