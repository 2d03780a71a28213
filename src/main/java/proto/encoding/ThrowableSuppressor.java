/*
 * Attaches suppressed to cause, rejecting nulls through getClass and skipping self-suppression.
 */
package proto.encoding;

import java.lang.reflect.Method;

public abstract class ThrowableSuppressor {
    public static void addSuppressed(Throwable cause, Throwable suppressed) {
        cause.getClass();
        suppressed.getClass();
        if (cause != suppressed) {
            // Below API 19 Throwable.addSuppressed is reached through reflection.
            Integer num = m5.a_2.a;
            // A null m5.a_2.a takes the direct call; on the reflective path, a null l5.a_2.a makes
            // the call do nothing.
            if (num != null && num.intValue() < 19) {
                Method method = l5.a_2.a;
                if (method != null) {
                    try {
                        method.invoke(cause, suppressed);
                        return;
                    } catch (Exception e) {
                        // Any reflection failure, an InvocationTargetException included, is
                        // rethrown unchecked as is.
                        throw ThrowableSuppressor.<RuntimeException>sneakyThrow(e);
                    }
                }
            } else {
                cause.addSuppressed(suppressed);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
