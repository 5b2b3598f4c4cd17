/*
 * succeeded turns true after markComplete and never goes back; value is null whether or not the
 * task completed.
 */
package tasks;

/**
 * Completes once, with no value of its own.
 */
public final class Task {
    private volatile boolean complete;

    public void markComplete() {
        complete = true;
    }

    public boolean succeeded() {
        return complete;
    }

    public Object value() {
        return null;
    }
}
