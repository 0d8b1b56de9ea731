package app.core

import android.os.Handler
import android.os.Looper

/** Runs posted work later on the main thread, after the current work. */
class TaskRunner {
    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) = handler.post(task)
}
