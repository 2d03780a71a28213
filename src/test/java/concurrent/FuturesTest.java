/*
 * Exercises AsyncTransformFuture, which waits on an input future, applies an AsyncFunction to its
 * value and then follows the future the function returns. The input and the function's result are
 * DelegatingFutures settled by hand through their listener's onSuccess and onFailure, so each test
 * controls when each stage finishes. `chain` adds the transform as the input's listener on the
 * direct executor, so it runs on the thread that settles the input. Other tests call run()
 * themselves on an input that is already done.
 */
package concurrent;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

import proto.encoding.SharedInstances;

public class FuturesTest {
    private final DelegatingFuture input = new DelegatingFuture();
    private final DelegatingFuture inner = new DelegatingFuture();

    // Chained as a caller does: the transform runs once the input is done.
    private AsyncTransformFuture chain(AsyncFunction function) {
        AsyncTransformFuture future = new AsyncTransformFuture(function, input);
        input.addListener(future, SharedInstances.getDirectExecutor());
        return future;
    }

    @Test
    public void transformCompletesWithFunctionsFuture() throws Exception {
        AsyncTransformFuture future = chain(value -> {
            // The inner future is settled before it is returned, so the transform can finish
            // within the same call that settles the input.
            inner.listener.onSuccess((Integer) value * 2);
            return inner;
        });
        assertFalse(future.isDone());
        input.listener.onSuccess(21);
        assertEquals(42, future.get());
        assertEquals(42, future.get(1, TimeUnit.SECONDS));
        // After completion the transform drops its reference to the function's future.
        assertNull(future.resultFuture);
    }

    @Test
    public void failuresPassThrough() {
        IOException inputFailure = new IOException("input");
        AsyncTransformFuture fromInput = chain(value -> inner);
        input.listener.onFailure(inputFailure);
        // The input's own exception, not a wrapper, becomes the cause.
        assertSame(inputFailure, assertThrows(ExecutionException.class, fromInput::get).getCause());

        IllegalStateException thrown = new IllegalStateException("apply");
        DelegatingFuture done = new DelegatingFuture();
        done.listener.onSuccess(1);
        AsyncTransformFuture fromFunction = new AsyncTransformFuture(value -> { throw thrown; }, done);
        // run() is called directly because `done` is already settled and no listener was added to
        // it.
        fromFunction.run();
        assertSame(thrown, assertThrows(ExecutionException.class, fromFunction::get).getCause());

        IOException innerFailure = new IOException("inner");
        AsyncTransformFuture fromInner = new AsyncTransformFuture(value -> inner, done);
        fromInner.run();
        inner.listener.onFailure(innerFailure);
        assertSame(innerFailure, assertThrows(ExecutionException.class, fromInner::get).getCause());
    }

    @Test
    public void cancelReachesInputAndResult() {
        AsyncTransformFuture future = chain(value -> inner);
        // Cancelling the transform while it waits passes the cancel on to the input, and a second
        // cancel returns false.
        assertTrue(future.cancel(true));
        assertTrue(input.isCancelled());
        assertTrue(future.isCancelled());
        assertFalse(future.cancel(true));
        assertThrows(CancellationException.class, future::get);

        DelegatingFuture done = new DelegatingFuture();
        done.listener.onSuccess(1);
        DelegatingFuture result = new DelegatingFuture();
        AsyncTransformFuture cancelledResult = new AsyncTransformFuture(value -> result, done);
        cancelledResult.run();
        // Cancelling the function's future after the transform has taken it also cancels the
        // transform.
        result.cancel(false);
        assertTrue(cancelledResult.isCancelled());
    }

    @Test
    public void getWithBudgetTimesOut() {
        AsyncTransformFuture future = chain(value -> inner);
        assertThrows(TimeoutException.class, () -> future.get(20, TimeUnit.MILLISECONDS));
        input.listener.onSuccess(1);
        // The time budget applies at each stage: first to the pending input, then to a pending
        // inner future after the input succeeded.
        assertThrows(TimeoutException.class, () -> future.get(20, TimeUnit.MILLISECONDS));
    }
}
