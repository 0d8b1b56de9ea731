/*
 * Queues callbacks by integer id, each tied to a LifecycleOwner, and runs them one per tick of a
 * RefreshTimer. An entry is dropped unrun when its owner is destroyed. On each tick only the
 * highest queued id is checked, and it runs only while its owner is resumed. So with ids 3 and 7
 * queued and 7's owner paused, 3 waits until 7 has run or been destroyed.
 */
package com.alvaza.chargebao.core.alert

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.AlertMgr
import app.core.CMLibFactory
import app.core.RefreshTimer
import app.core.TickListener

class AlertMgrImpl : AlertMgr {
    val blocks = mutableMapOf<Int, () -> Unit>()
    private val owners = mutableMapOf<Int, LifecycleOwner>()
    private var ticker: RefreshTimer = CMLibFactory.getInstance().getService(RefreshTimer::class.java)

    /**
     * Reusing an id replaces its block and owner. The earlier owner's observer stays registered
     * and still removes that id when the earlier owner is destroyed.
     */
    override fun enqueue(lifecycleOwner: LifecycleOwner, id: Int, block: () -> Unit) {
        blocks[id] = block
        owners[id] = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    blocks.remove(id)
                    owners.remove(id)
                    lifecycleOwner.lifecycle.removeObserver(this)
                }
            }
        })
        // Each enqueue restarts the timer, even while an earlier schedule is running.
        start()
    }

    /**
     * Stops the timer. Nothing runs again until start() is called, which the next enqueue does.
     */
    override fun clear() {
        blocks.clear()
        ticker.stop()
        owners.clear()
    }

    override fun start() {
        // With nothing queued, no new schedule is set and the current timer is left as it is.
        if (blocks.isEmpty()) return
        // The running timer is stopped before the factory is asked for another, so only the new
        // schedule keeps ticking.
        ticker.stop()
        ticker = CMLibFactory.getInstance().getService(RefreshTimer::class.java)
        ticker.schedule(1000L, 0, object : TickListener {
            override fun onTick(timeMills: Long) {
                // The alert with the highest id runs once its owner is resumed
                val index = blocks.keys.maxOrNull() ?: return
                val owner = owners[index]
                val block = blocks[index]
                // A missing owner counts as not resumed, so its block stays queued.
                if (owner?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
                    // Both entries are removed before the block runs, so a block that enqueues the
                    // same id again keeps its new entry.
                    owners.remove(index)
                    blocks.remove(index)
                    block?.invoke()
                }
            }
        })
    }
}
