/*
 * Writes warnings to the Android log under one fixed tag, so all reports can be filtered together.
 */
package diagnostics;

import android.util.Log;

/**
 * Reports conditions that are handled but worth a line in the log.
 */
public final class Diagnostics {
    private Diagnostics() {
    }

    public static void report(String message) {
        Log.w("dcnode", message);
    }

    // The path comes after the prefix, as in "Failed to find configured root that contains /x".
    public static void reportPath(Object path, String prefix) {
        // String concatenation turns a null path into the text "null".
        report(prefix + path);
    }
}
