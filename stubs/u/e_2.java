// Stand-in for a library background executor known only by its short name: one worker thread.
package u;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class e_2 implements Executor {
    public static e_2 L;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable runnable) {
        worker.execute(runnable);
    }
}
