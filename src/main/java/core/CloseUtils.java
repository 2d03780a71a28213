/*
 * Closes a stream on a failure path so that the first exception stays the one the caller reports.
 */
package core;

import java.io.Closeable;

import proto.encoding.ThrowableSuppressor;

public final class CloseUtils {
    private CloseUtils() {
    }

    /**
     * Closes the stream after cause was thrown. A failure to close is kept as suppressed in cause,
     * so cause stays the exception that the caller rethrows.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            // Any Throwable from close is caught, an Error included, and handed to
            // ThrowableSuppressor together with cause.
            ThrowableSuppressor.addSuppressed(cause, closeFailure);
        }
    }
}
