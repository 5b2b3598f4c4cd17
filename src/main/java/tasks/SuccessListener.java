/*
 * Called with the result object once the work succeeds.
 */
package tasks;

public interface SuccessListener {
    void onResult(Object result);
}
