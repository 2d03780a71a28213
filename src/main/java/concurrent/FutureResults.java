/*
 * Reads a future's result without letting an interrupt end the wait.
 */
package concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureResults {
    private FutureResults() {
    }

    /**
     * Returns the future's value, waiting through interrupts and setting the interrupt flag again
     * afterwards. A failure throws ExecutionException, a cancelled future CancellationException.
     */
    public static Object getFuture(Future future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    // Setting the flag back here would make the next get throw at once and spin,
                    // so it is only noted, and finally restores it once the value or exception is
                    // in hand.
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
