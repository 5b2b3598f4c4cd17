/*
 * Pairs a Job key with the Owner to notify. Owner's errorCallback is volatile, so a callback
 * swapped on one thread is seen by the next error raised on another.
 */
package location;

import kotlinx.coroutines.Job;

/**
 * A location listener's registration: the key stays active while the listener is wanted.
 */
public final class ListenerEntry {
    public final Job key;
    public final Owner owner;

    public ListenerEntry(Job key, Owner owner) {
        this.key = key;
        this.owner = owner;
    }

    public static final class Owner {
        public volatile ErrorCallback errorCallback;
    }

    public interface ErrorCallback {
        void onError(int code);
    }
}
