/*
 * Closes a CloseableResource and detaches itself from a Lifecycle when one chosen event is
 * delivered. All three lateinit fields must be set before the observer is added, or its first
 * callback throws.
 */
package com.alvaza.chargebao.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.CloseableResource

/**
 * Closes the scope and stops observing once the target lifecycle event arrives.
 */
class LifecycleScopeObserver : LifecycleEventObserver {

    lateinit var scope: CloseableResource
    lateinit var targetEvent: Lifecycle.Event
    lateinit var lifecycle: Lifecycle

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (targetEvent == event) {
            scope.close()
            lifecycle.removeObserver(this)
        }
    }
}
