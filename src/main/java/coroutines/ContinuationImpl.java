/*
 * Lets Java classes extend the Kotlin coroutine continuation base, with completion as the
 * continuation resumed when this frame finishes.
 */
package coroutines;

import kotlin.coroutines.Continuation;

/**
 * Base of the hand-written continuations: resuming one runs invokeSuspend and hands its result to
 * the completion, as compiled suspend functions do.
 */
public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(Continuation<Object> completion) {
        super(completion);
    }
}
