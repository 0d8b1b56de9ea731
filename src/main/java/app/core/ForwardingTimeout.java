/*
 * Wraps an okio Timeout and passes each overridden call straight to a delegate, which setDelegate
 * can swap at any time. The wrapper keeps no timing state of its own, so the deadline and timeout
 * it reports are always those of the current delegate.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

/**
 * 将所有调用转发给 delegate 的 Timeout
 */
public class ForwardingTimeout extends Timeout {

    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        // Returns whatever the delegate returns, so a chained call continues on the delegate, not
        // on this wrapper.
        return delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        return delegate.timeout(timeout, unit);
    }

    @Override
    public long timeoutNanos() {
        return delegate.timeoutNanos();
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public void throwIfReached() throws IOException {
        // Throws exactly when the delegate's deadline or interruption check throws.
        delegate.throwIfReached();
    }


    /**
     * Rejects null the same way the constructor does, and returns this so it can be chained.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
        return this;
    }

    public final Timeout getDelegate() {
        return delegate;
    }
}
