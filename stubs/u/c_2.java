// Stand-in for a library executor known only by its short name: posts each task to a Handler.
package u;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class c_2 implements Executor {
    public final Handler handler;

    public c_2(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
