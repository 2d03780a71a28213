// Stand-in for a futures library executor known only by its short name: runs each task directly.
package u;

import java.util.concurrent.Executor;

public final class a_2 implements Executor {
    public static a_2 K;

    public a_2(int kind) {
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
