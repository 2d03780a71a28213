/*
 * Connects a future made by ResolverFutures.create to the DelegatingFuture that owns it, by
 * storing that future's completer as the owner's listener.
 */
package callbacks;

import concurrent.DelegatingFuture;
import concurrent.FutureCallback;

/**
 * Receives the completer of a new future from ResolverFutures. kind 12 hands it to the owning
 * DelegatingFuture as its listener.
 */
public final class CompleterResolver {
    public final int kind;
    public final Object owner;

    public CompleterResolver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The cast does not look at kind, so owner must be a DelegatingFuture or attach throws
     * ClassCastException.
     */
    public final void attach(FutureCallback completer) {
        ((DelegatingFuture) owner).listener = completer;
    }
}
