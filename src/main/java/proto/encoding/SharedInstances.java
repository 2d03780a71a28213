/*
 * Lazily creates and caches four shared instances with double-checked locking: an unlocked read
 * first, then a recheck under a class lock before constructing.
 */
package proto.encoding;

import android.os.Handler;
import android.os.Looper;

public abstract class SharedInstances {
    public static u.a_2 getDirectExecutor() {
        if (u.a_2.K != null) {
            return u.a_2.K;
        }
        // The recheck under the lock keeps two racing callers from each creating an instance.
        synchronized (u.a_2.class) {
            if (u.a_2.K == null) {
                u.a_2.K = new u.a_2(0);
            }
        }
        return u.a_2.K;
    }

    public static u.d_2 getSharedInstanceB() {
        if (u.d_2.L != null) {
            return u.d_2.L;
        }
        synchronized (u.d_2.class) {
            if (u.d_2.L == null) {
                u.d_2.L = new u.d_2(0);
            }
        }
        return u.d_2.L;
    }

    public static u.e_2 getSharedInstanceC() {
        if (u.e_2.L != null) {
            return u.e_2.L;
        }
        synchronized (u.e_2.class) {
            if (u.e_2.L == null) {
                u.e_2.L = new u.e_2();
            }
        }
        return u.e_2.L;
    }

    /**
     * Builds a u.c_2 around a Handler on the main Looper, caches it in u.f_2.a, and locks on
     * u.f_2.class rather than on the created type.
     */
    public static u.c_2 getMainThreadExecutor() {
        if (u.f_2.a != null) {
            return u.f_2.a;
        }
        synchronized (u.f_2.class) {
            if (u.f_2.a == null) {
                u.f_2.a = new u.c_2(new Handler(Looper.getMainLooper()));
            }
        }
        return u.f_2.a;
    }
}
