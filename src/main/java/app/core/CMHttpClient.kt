package app.core

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** Either shape a caller needs: the app's client calls onResult, OkHttp's callers the other two. */
interface HttpCallback {
    fun onResult(requestUrl: String?, headers: Map<String, String>?, extra: Any?, result: HttpResult) {}
    fun onFailure(e: IOException) {}
    fun onResponse(response: Response) {}
}

/** Posts the params as a form and calls back on the main thread, with null bytes on a failure. */
class CMHttpClient {
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    fun request(url: String, params: Map<String, String>, headers: Map<String, String>?, extra: Any?, callback: HttpCallback) {
        val form = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(url).post(form).apply { headers?.forEach { (k, v) -> header(k, v) } }.build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onResult(url, null, extra, HttpResult(null)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val bytes = response.use { it.body?.bytes() }
                val responseHeaders = response.headers.toMap()
                main.post { callback.onResult(url, responseHeaders, extra, HttpResult(bytes)) }
            }
        })
    }
}
