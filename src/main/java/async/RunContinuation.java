/*
 * Keeps the state of a suspended SuspendMachine.step call, namely whether it finished and its last
 * StepResult. On resume it stores the result and calls step again with false.
 */
package async;

import coroutines.ContinuationImpl;

public final class RunContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public boolean finished;
    public StepResult state;
    public final SuspendMachine owner;
    public SuspendMachine frame;

    public RunContinuation(SuspendMachine machine, ContinuationImpl continuation) {
        super(continuation);
        owner = machine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Flags the continuation as resumed before re-entering the state machine.
        label |= Integer.MIN_VALUE;
        return SuspendMachine.step(owner, false, this);
    }
}
