package app.core

fun interface DownloadProgressListener {
    /** progress: the share downloaded, from 0 to 1. */
    fun onProgress(progress: Float)
}
