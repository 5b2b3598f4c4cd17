/*
 * Receives either a result object or the throwable when the work fails.
 */
package futures;

public interface ResultCallback {
    void onResult(Object result);

    void onFailure(Throwable throwable);
}
