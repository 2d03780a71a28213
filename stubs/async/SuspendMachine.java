// Stand-in for the store's suspend state machine (a whole DataStore is not rebuilt here): each
// re-entry clears the resume flag and completes with the value the continuation was resumed with.
package async;

public final class SuspendMachine {
    public Object resume(AwaitContinuation continuation) {
        continuation.label &= Integer.MAX_VALUE;
        return continuation.result;
    }

    public static Object step(SuspendMachine machine, boolean z, RunContinuation continuation) {
        continuation.label &= Integer.MAX_VALUE;
        return continuation.result;
    }

    public static Object flowStep(SuspendMachine machine, boolean z, FlowContinuation continuation) {
        continuation.label &= Integer.MAX_VALUE;
        return continuation.result;
    }
}
