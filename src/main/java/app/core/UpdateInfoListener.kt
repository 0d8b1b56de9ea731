package app.core

interface UpdateInfoListener {
    /** status 1 with the update when there is one, else 0 and null. */
    fun onUpdateInfo(updateInfo: UpdateInfo?, status: Int)
}
