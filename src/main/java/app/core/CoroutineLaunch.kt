/*
 * Launches a suspend block in a new scope on the main dispatcher and returns its Job, so callers
 * can cancel it.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 启动一个协程
 * @param block 协程代码块
 */
internal fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job {
    return CoroutineScope(Dispatchers.Main).launch(block = block)
}
