/*
 * Whichever of the three callbacks a handler calls sets its field, and the untouched fields keep
 * null or false, which is how tests tell success, error and not-implemented apart.
 */
package com.dc.dcnode;

import results.Result;

/** Plays Dart's side of one call: keeps the answer it got. */
public final class Reply implements Result {
    public Object value;
    public String error;
    public boolean notImplemented;

    @Override
    public void success(Object result) {
        value = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        // Only the code is kept; message and details are dropped, so tests compare codes such as
        // bad_args.
        error = errorCode;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
    }
}
