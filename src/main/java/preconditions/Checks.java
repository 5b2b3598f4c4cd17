/*
 * Throws IllegalStateException with the given message when the condition is false.
 */
package preconditions;

public abstract class Checks {
    public static void ensure(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
