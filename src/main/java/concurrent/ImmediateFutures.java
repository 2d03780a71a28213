package concurrent;

import futures.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A future that is done from the start; NULL_FUTURE holds null.
 */
public final class ImmediateFutures implements ListenableFuture {
    public static final ImmediateFutures NULL_FUTURE = new ImmediateFutures(null);

    public final Object value;

    public ImmediateFutures(Object value) {
        this.value = value;
    }

    // Already done, so the listener goes to its executor at once.
    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        executor.execute(runnable);
    }

    @Override
    public final boolean cancel(boolean z) {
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
        return value;
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) {
        return value;
    }
}
