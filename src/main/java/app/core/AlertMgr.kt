package app.core

import androidx.lifecycle.LifecycleOwner

/** Queues alerts by id and shows the highest once its owner is resumed. */
interface AlertMgr {
    fun enqueue(lifecycleOwner: LifecycleOwner, id: Int, block: () -> Unit)
    fun clear()
    fun start()
}
