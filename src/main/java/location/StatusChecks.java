/*
 * Reports whether a Job key is still active, as Job.isActive answers.
 */
package location;

import kotlinx.coroutines.Job;

public abstract class StatusChecks {
    public static boolean isActive(Job key) {
        return key.isActive();
    }
}
