/*
 * Starts an activity from any context through one static call.
 */
package app.core

import android.content.Context
import android.content.Intent

object ActivityLauncher {
    @JvmStatic fun startActivity(context: Context, intent: Intent) = context.startActivity(intent)
}
