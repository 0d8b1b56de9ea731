/*
 * Continuation wrapper whose undispatched resume runs the suspended coroutine directly inside that
 * coroutine's own thread context.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation

/**
 * 绕过调度，立即在当前线程恢复协程执行
 * @param context 挂起协程的上下文
 * @param continuation 被挂起协程的continuation
 */
internal class UndispatchedContinuation<in T>(
    context: CoroutineContext,
    continuation: Continuation<T>
) : CancellableContinuationImpl<T>(context, continuation) {

    override fun resumeUndispatched(state: Any?) {
        // 将状态转换为结果
        val result = state.toResult(continuation)
        // 获取挂起协程的原始上下文
        val context = continuation.context
        // 更新线程状态，返回旧状态
        val oldValue = updateThreadContext(context, null)
        try {
            // 调用resumeWith真正恢复协程
            continuation.resumeWith(result)
        } finally {
            // The finally block restores the previous thread context even if resumeWith throws, so
            // the calling thread is not left holding the coroutine's context.
            restoreThreadContext(context, oldValue)
        }
    }
}
