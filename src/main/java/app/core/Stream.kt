package app.core

interface Stream : Stateful, Observable<AccountBalanceListener> {
    fun isRewarded(index: Int): Boolean
    val isMuted: Boolean
    val isPlaying: Boolean
    fun release()
    val elapsedMillis: Long
    val position: Long
    val duration: Long
    val title: String?
    fun onStateChanged2(enabled: Boolean, value: Int)

    class Singleton {
        companion object {
            val instance = Singleton()
        }
    }

    companion object {
        fun begin(): Boolean {
            val singleton = Singleton.instance
            return true
        }

        val begin = begin()
    }
}
