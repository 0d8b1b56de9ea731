package a

interface v44<T> {
    /**
     * The collector may accept T or any supertype of T.
     */
    suspend fun collect(collector: w44<in T>)
}
