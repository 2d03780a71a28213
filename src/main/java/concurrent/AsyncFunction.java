/*
 * Turns an input value into a ListenableFuture for the asynchronous output.
 */
package concurrent;

import futures.ListenableFuture;

public interface AsyncFunction {
    ListenableFuture apply(Object obj);
}
