/*
 * Saves the locals of a suspended flow collection in SuspendMachine so that flowStep can continue
 * where it stopped. These are the receiver, collector, key, started flag and index. Resuming
 * records the result and re-enters flowStep with false as its flag.
 */
package async;

import coroutines.ContinuationImpl;

import java.io.Serializable;

import runtime.Collector;

public final class FlowContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object receiver;
    public Collector flow;
    public Object frame;
    public Serializable key;
    public boolean started;
    public int index;
    public final SuspendMachine owner;

    public FlowContinuation(SuspendMachine machine, ContinuationImpl continuation) {
        super(continuation);
        owner = machine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Flags the continuation as resumed before re-entering the state machine.
        label |= Integer.MIN_VALUE;
        return SuspendMachine.flowStep(owner, false, this);
    }
}
