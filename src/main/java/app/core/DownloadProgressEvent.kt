/*
 * Listeners registered through CMObserver hear every update check through forEach. The once-a-day
 * gate only works if callers call markShown when the prompt appears, since isUpdateAllowed reads
 * that stored time. The download runs on its own thread, writes into the cache directory and hands
 * progress to the listener through handler.
 */
package app.core

import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import androidx.lifecycle.LifecycleOwner
import cm.lib.core.im.CMObserver
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * App updates: asks the backend whether there is one and tells the listeners, keeps when the prompt
 * was last shown, and downloads an update's package.
 */
class DownloadProgressEvent : CMObserver<UpdateInfoListener>() {

    /** An optional update is offered at most once a day. */
    fun isUpdateAllowed() = System.currentTimeMillis() - PreferenceHelper.getLong(SHOWN_KEY) >= DateUtils.DAY_IN_MILLIS

    /**
     * Stores now as the last shown time; an update that is offered but never marked stays allowed.
     */
    fun markShown() = PreferenceHelper.putLong(SHOWN_KEY, System.currentTimeMillis())

    fun checkUpdate(type: Int) {
        // The type is the only request parameter; the lambda runs with the response.
        postRequest(ApiUrls.appUpdate(), mapOf("type" to type)) { result ->
            val data = try {
                // A missing body or data object gives null, and a parse exception is caught to
                // null as well.
                result.bytes?.let { JSONObject(String(it)).optJSONObject("data") }
            } catch (e: Exception) {
                null
            }
            // An answer without a download_url counts as no update, whatever else it holds.
            val info = data?.takeIf { it.optString("download_url").isNotEmpty() }?.let {
                UpdateInfo(it.optInt("update_type"), it.optString("version_name"), it.optString("content"), it.optString("download_url"))
            }
            // The second argument is 1 when there is an update, else 0; info is null both on
            // failure and when none exists.
            forEach { it.onUpdateInfo(info, if (info == null) 0 else 1) }
        }
    }

    /** Saves the package as update.apk in the cache, telling the listener each new percent on the main thread. */
    fun download(url: String, listener: DownloadProgressListener) {
        // The blocking execute needs a thread of its own; each call starts a new one.
        Thread {
            try {
                // use closes the response, and so its body, even when the loop throws.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    // A failed status or missing body ends in the IOException catch below, so the
                    // listener hears nothing more.
                    if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code)
                    // contentLength is -1 when the length is unknown, and then no progress is
                    // reported at all.
                    val total = body.contentLength()
                    var done = 0L
                    // Starting at -1 makes the first chunk report, even at 0 percent.
                    var percent = -1
                    // The file is overwritten from the start on every download.
                    File(ServiceFactory.getApplication().cacheDir, "update.apk").outputStream().use { out ->
                        val input = body.byteStream()
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            // Reports only when the whole percent changes: of 1000 bytes, chunks
                            // ending at 5 and 9 both give 0, so the second is skipped.
                            if (total > 0 && (done * 100 / total).toInt() != percent) {
                                percent = (done * 100 / total).toInt()
                                // The listener gets the exact fraction, e.g. 250 of 1000 bytes
                                // gives 0.25.
                                val progress = done.toFloat() / total
                                // progress is a fresh val per chunk, so each posted runnable keeps
                                // its own value.
                                handler.post { listener.onProgress(progress) }
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // Failures are only logged; the listener gets no failure callback.
                Logger.log("DownloadProgressEvent", "download failed: $e")
            }
        }.start()
    }

    private companion object {
        /**
         * Preference key holding the last time the update prompt was shown.
         */
        const val SHOWN_KEY = "update_shown_time"
    }
}
