/*
 * Lets callers react to a future's completion without blocking on get.
 */
package futures;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that runs listeners once it is done.
 */
public interface ListenableFuture extends Future {
    void addListener(Runnable runnable, Executor executor);
}
