/*
 * Chains two futures. When run executes, it reads the input future's value, passes it to an
 * AsyncFunction and registers a CompletionRunnable on the returned future. A successful cancel
 * records its interrupt flag in a one-slot queue, so that run can cancel a future it produced
 * after cancellation with the same flag. doneLatch is counted down however run ends. The blocking
 * get methods wait on the input, then on run's completion, then on resultFuture, and only then
 * read the delegate.
 */
package concurrent;

import futures.ListenableFuture;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import proto.encoding.SharedInstances;

public final class AsyncTransformFuture extends DelegatingFuture implements Runnable {
    public AsyncFunction function;
    public ListenableFuture inputFuture;
    /**
     * Receives the mayInterruptIfRunning flag of a successful cancel; run takes it when the
     * delegate turns out to be cancelled after the function returned.
     */
    public final LinkedBlockingQueue cancelSignal = new LinkedBlockingQueue(1);
    /**
     * Released once, in run's finally block; both get methods wait on it before looking at
     * resultFuture.
     */
    public final CountDownLatch doneLatch = new CountDownLatch(1);
    /**
     * Written by run and read by cancel and get on other threads, hence volatile; null until the
     * function returns and again after a cancelled result is dropped.
     */
    public volatile ListenableFuture resultFuture;

    // Takes from the queue, restoring the interrupt flag if interrupted while waiting.
    public static Object takeUninterruptibly(LinkedBlockingQueue linkedBlockingQueue) {
        boolean z = false;
        while (true) {
            try {
                Object take = linkedBlockingQueue.take();
                if (z) {
                    Thread.currentThread().interrupt();
                }
                return take;
            } catch (InterruptedException e) {
                // Remember the interrupt and keep waiting; the flag is set again only after take
                // returns or throws.
                z = true;
            } catch (Throwable th) {
                if (z) {
                    Thread.currentThread().interrupt();
                }
                throw th;
            }
        }
    }

    public AsyncTransformFuture(AsyncFunction asyncFunction, ListenableFuture listenableFuture) {
        this.function = asyncFunction;
        listenableFuture.getClass();
        this.inputFuture = listenableFuture;
    }

    @Override
    public final boolean cancel(boolean z) {
        // Goes on only when this call cancelled the delegate; put then waits while the slot is
        // full, retrying after interrupts and restoring the flag at the end.
        if (!this.delegate.cancel(z)) {
            return false;
        }
        boolean z2 = false;
        while (true) {
            try {
                this.cancelSignal.put(Boolean.valueOf(z));
                if (z2) {
                    Thread.currentThread().interrupt();
                }
                // Cancels whichever stage is still live: the input future until run clears it, and
                // the function's future once run has published it.
                ListenableFuture listenableFuture = this.inputFuture;
                if (listenableFuture != null) {
                    listenableFuture.cancel(z);
                }
                ListenableFuture listenableFuture2 = this.resultFuture;
                if (listenableFuture2 != null) {
                    listenableFuture2.cancel(z);
                }
                return true;
            } catch (InterruptedException e) {
                z2 = true;
            } catch (Throwable th) {
                if (z2) {
                    Thread.currentThread().interrupt();
                }
                throw th;
            }
        }
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        // When the delegate is not done, one budget in nanoseconds is shared by the stages and
        // shrinks after each. For example, 5 seconds becomes 5,000,000,000 ns; if the input takes
        // 2 s and the latch 1 s, about 2 s remain for resultFuture and the delegate.
        if (!this.delegate.isDone()) {
            TimeUnit timeUnit2 = TimeUnit.NANOSECONDS;
            if (timeUnit != timeUnit2) {
                j = timeUnit2.convert(j, timeUnit);
                timeUnit = timeUnit2;
            }
            ListenableFuture listenableFuture = this.inputFuture;
            if (listenableFuture != null) {
                long nanoTime = System.nanoTime();
                listenableFuture.get(j, timeUnit);
                // Math.max keeps a negative elapsed value from adding time back to the budget.
                j -= Math.max(0L, System.nanoTime() - nanoTime);
            }
            long nanoTime2 = System.nanoTime();
            if (this.doneLatch.await(j, timeUnit)) {
                j -= Math.max(0L, System.nanoTime() - nanoTime2);
                ListenableFuture listenableFuture2 = this.resultFuture;
                if (listenableFuture2 != null) {
                    listenableFuture2.get(j, timeUnit);
                }
            } else {
                // The latch not opening in time means run has not finished within the budget.
                throw new TimeoutException();
            }
        }
        // j is now the leftover budget in nanoseconds, or the caller's own amount and unit if the
        // delegate was already done.
        return this.delegate.get(j, timeUnit);
    }

    @Override
    public final void run() {
        try {
            Object input;
            try {
                input = FutureResults.getFuture(this.inputFuture);
            } catch (CancellationException unused) {
                // A cancelled input cancels this future as well, without interrupting.
                cancel(false);
                return;
            } catch (ExecutionException e3) {
                // A failed input reports its underlying cause, not the ExecutionException wrapper,
                // to the listener if one is set.
                Throwable cause2 = e3.getCause();
                FutureCallback failureListener3 = this.listener;
                if (failureListener3 != null) {
                    failureListener3.onFailure(cause2);
                }
                return;
            }
            ListenableFuture apply = this.function.apply(input);
            this.resultFuture = apply;
            // If the delegate was cancelled meanwhile, cancel may have read resultFuture before it
            // was set. The new future is cancelled here with the flag cancel queued, waiting for
            // that put if it has not happened yet.
            if (this.delegate.isCancelled()) {
                apply.cancel(((Boolean) takeUninterruptibly(this.cancelSignal)).booleanValue());
                this.resultFuture = null;
            } else {
                // Otherwise a CompletionRunnable is registered on the new future and runs through
                // the executor from SharedInstances.getDirectExecutor.
                apply.addListener(new CompletionRunnable(this, apply, 18, false), SharedInstances.getDirectExecutor());
            }
        } catch (UndeclaredThrowableException e) {
            // UndeclaredThrowableException is unwrapped so the listener receives the cause thrown
            // inside.
            Throwable cause = e.getCause();
            FutureCallback failureListener = this.listener;
            if (failureListener != null) {
                failureListener.onFailure(cause);
            }
        } catch (Exception e2) {
            // Any other exception goes to the listener unchanged when one is set.
            FutureCallback failureListener2 = this.listener;
            if (failureListener2 != null) {
                failureListener2.onFailure(e2);
            }
        } catch (Error e4) {
            // Errors are likewise reported rather than rethrown.
            FutureCallback failureListener4 = this.listener;
            if (failureListener4 != null) {
                failureListener4.onFailure(e4);
            }
        } finally {
            // Clearing both fields releases them and tells cancel and get that the input stage is
            // over; the countdown then wakes any get blocked on the latch.
            this.function = null;
            this.inputFuture = null;
            this.doneLatch.countDown();
        }
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        // The same staged wait as the timed get, without a deadline: input, then run's completion,
        // then the function's future, then the delegate.
        if (!this.delegate.isDone()) {
            ListenableFuture listenableFuture = this.inputFuture;
            if (listenableFuture != null) {
                listenableFuture.get();
            }
            this.doneLatch.await();
            ListenableFuture listenableFuture2 = this.resultFuture;
            if (listenableFuture2 != null) {
                listenableFuture2.get();
            }
        }
        return this.delegate.get();
    }
}
