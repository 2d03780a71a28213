/*
 * Supplies one shared future that is already complete with null, for callers that need a
 * ListenableFuture but have no work to wait on.
 */
package concurrent;

import futures.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A future that is done from the start with the value null.
 */
public final class ImmediateFutures implements ListenableFuture {
    public static final ImmediateFutures NULL_FUTURE = new ImmediateFutures();

    private ImmediateFutures() {
    }

    // Already done, so the listener goes to its executor at once.
    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        executor.execute(runnable);
    }

    @Override
    public final boolean cancel(boolean z) {
        // Nothing is left to cancel, so cancel reports false and isCancelled stays false.
        return false;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final Object get() {
        // Neither get blocks or throws, and the timed form ignores its timeout.
        return null;
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) {
        return null;
    }
}
