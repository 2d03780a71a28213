/*
 * Builds a ListenableFuture on a CompletableFuture and hands its completion out as a
 * FutureCallback through the resolver, so the code holding that callback decides when the future
 * finishes. The CompletableFuture stays private to the wrapper, so it can be completed only
 * through the callback or cancel. get throws as FutureResults.getFuture and CompletionRunnable
 * expect.
 */
package proto.encoding;

import callbacks.CompleterResolver;

import concurrent.FutureCallback;

import futures.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ResolverFutures {
    private ResolverFutures() {
    }

    /**
     * Makes a future that completes through the callback handed to the resolver: onSuccess sets
     * the value, onFailure the failure. Only the first outcome counts, a cancel included.
     */
    public static ListenableFuture create(CompleterResolver resolver) {
        CompletableFuture<Object> future = new CompletableFuture<>();
        // attach runs before the wrapper is returned, so the callback is in place before any
        // caller can add a listener.
        resolver.attach(new FutureCallback() {
            @Override
            public void onFailure(Throwable th) {
                // completeExceptionally returns false once the future is done, so a failure after
                // a success or a cancel is dropped.
                future.completeExceptionally(th);
            }

            @Override
            public void onSuccess(Object obj) {
                future.complete(obj);
            }
        });
        return new ListenableFuture() {
            // Runs the listener on its executor once the future is done, at once if it already is.
            @Override
            public void addListener(Runnable runnable, Executor executor) {
                // whenComplete fires for a value, a failure and a cancel alike, and the runnable
                // gets no result; it has to call get to learn the outcome.
                future.whenComplete((value, failure) -> executor.execute(runnable));
            }

            // True only for the call that cancels it, as Future asks (CompletableFuture.cancel
            // also answers true when it was cancelled before).
            @Override
            public boolean cancel(boolean mayInterrupt) {
                // A CancellationException as the outcome is what CompletableFuture counts as
                // cancelled, so isCancelled turns true; mayInterrupt is not used.
                return future.completeExceptionally(new CancellationException());
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return future.isDone();
            }

            @Override
            public Object get() throws InterruptedException, ExecutionException {
                // After a cancel this throws the CancellationException itself; after onFailure(th)
                // it throws an ExecutionException whose cause is th.
                return future.get();
            }

            @Override
            public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return future.get(timeout, unit);
            }
        };
    }
}
