// Stand-in for a library holder known only by its short name: Throwable.addSuppressed, or null
// where the runtime lacks it.
package l5;

import java.lang.reflect.Method;

public final class a_2 {
    public static final Method a = find();

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
