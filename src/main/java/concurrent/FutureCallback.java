/*
 * Receives the outcome of a future: either the failure's Throwable or the success value.
 */
package concurrent;

public interface FutureCallback {
    void onFailure(Throwable th);

    void onSuccess(Object obj);
}
