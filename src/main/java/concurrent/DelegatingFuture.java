/*
 * Forwards each ListenableFuture operation to a delegate. The delegate is either a given future or
 * one built from a CompleterResolver bound to this object. Subclasses override cancel and get, and
 * listener receives the failures they report.
 */
package concurrent;

import callbacks.CompleterResolver;

import futures.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import proto.encoding.ResolverFutures;

public class DelegatingFuture implements ListenableFuture {
    /**
     * May be null; AsyncTransformFuture checks it before each onFailure call.
     */
    public FutureCallback listener;
    public final ListenableFuture delegate;

    /**
     * Returns the argument itself when it already is a DelegatingFuture, so wrapping twice adds no
     * extra layer.
     */
    public static DelegatingFuture wrap(ListenableFuture listenableFuture) {
        return listenableFuture instanceof DelegatingFuture ? (DelegatingFuture) listenableFuture : new DelegatingFuture(listenableFuture);
    }

    /**
     * Taken by subclasses such as AsyncTransformFuture; the delegate comes from
     * ResolverFutures.create with a CompleterResolver given this instance.
     */
    public DelegatingFuture() {
        this.delegate = ResolverFutures.create(new CompleterResolver(12, this));
    }

    public DelegatingFuture(ListenableFuture listenableFuture) {
        // A null future fails here with NullPointerException instead of on first use.
        listenableFuture.getClass();
        this.delegate = listenableFuture;
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    @Override
    public boolean cancel(boolean z) {
        return this.delegate.cancel(z);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public Object get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(j, timeUnit);
    }
}
