/*
 * Forwards the result of an inner future to the AsyncTransformFuture that waits on it, and runs as
 * that future's listener.
 */
package concurrent;

import futures.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Listener on the future that AsyncTransformFuture's function returned. kind 18, the only one
 * used, hands that future's outcome to the owner: its value, its failure's cause, or a cancel.
 */
public final class CompletionRunnable implements Runnable {
    public final AsyncTransformFuture owner;
    public final ListenableFuture future;

    public CompletionRunnable(AsyncTransformFuture owner, ListenableFuture future, int kind, boolean z) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        try {
            // getFuture waits through interrupts, so the only ways out are a value, an
            // ExecutionException or a CancellationException, each handled below.
            owner.listener.onSuccess(FutureResults.getFuture(future));
        } catch (ExecutionException e) {
            owner.listener.onFailure(e.getCause());
        } catch (CancellationException e) {
            // Cancels the owner with false, so a thread running it is not interrupted; the inner
            // future's cancel becomes the owner's cancel.
            owner.cancel(false);
        } finally {
            // The outcome is handed on, so get no longer waits on this future.
            owner.resultFuture = null;
        }
    }
}
