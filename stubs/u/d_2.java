// Stand-in for a library background executor known only by its short name: pooled threads.
package u;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class d_2 implements Executor {
    public static d_2 L;

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public d_2(int kind) {
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
