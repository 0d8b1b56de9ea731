package app.core

interface Stream : Stateful, Observable<AccountBalanceListener> {
    fun isRewarded(index: Int): Boolean
    fun isMuted(): Boolean
    fun isPlaying(): Boolean
    fun release()
    fun getElapsedMillis(): Long
    fun getPosition(): Long
    fun getDuration(): Long
    fun getTitle(): String?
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
