/*
 * Keeps the CPU running for the node through a partial wake lock shared in a static field.
 */
package proto.encoding;

import android.content.Context;
import android.os.PowerManager;

import com.dc.dcnode.NodeService;

/**
 * Holds or lets go of the partial wake lock kept in NodeService.wakeLock.
 */
public final class KeepAwake {
    private KeepAwake() {
    }

    // On takes a new lock only when none is held; off releases a held lock and is a no-op otherwise.
    public static void setKeepAwake(Context context, boolean on) {
        PowerManager.WakeLock lock = NodeService.wakeLock;
        if (on) {
            if (lock == null || !lock.isHeld()) {
                lock = context.getSystemService(PowerManager.class)
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "dcnode:node");
                // acquire without a timeout holds the lock until setKeepAwake is called with
                // false.
                lock.acquire();
                NodeService.wakeLock = lock;
            }
        } else if (lock != null && lock.isHeld()) {
            // The released lock stays in NodeService.wakeLock; the next on finds it unheld and
            // replaces it with a new one.
            lock.release();
        }
    }
}
