/*
 * Holds the saved state of one suspended await inside SuspendMachine. Resuming stores the incoming
 * result, marks the label as resumed and re-enters owner.resume with this object so it can
 * continue from label.
 */
package async;

import coroutines.ContinuationImpl;

public final class AwaitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public int index;
    public final SuspendMachine owner;
    public SuspendMachine frame;

    public AwaitContinuation(SuspendMachine machine, ContinuationImpl continuation) {
        super(continuation);
        owner = machine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Flags the continuation as resumed before re-entering the state machine.
        label |= Integer.MIN_VALUE;
        return owner.resume(this);
    }
}
