/*
 * Owns one Task, created with the source and never replaced.
 */
package tasks;

public final class ResultSource {
    public final Task task = new Task();
}
