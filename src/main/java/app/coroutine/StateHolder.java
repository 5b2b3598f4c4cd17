/*
 * Keeps one state that can be read without locking through a volatile field, while update is
 * synchronized so its settled check and its write happen as one step; the state starts as null.
 */
package app.coroutine;

/**
 * Holds a CallSession's latest state; a SettledState, once stored, stays.
 */
public final class StateHolder {
    private volatile Object state;

    public Object currentState() {
        return state;
    }

    public synchronized void update(Object newState) {
        if (!(state instanceof SettledState)) {
            state = newState;
        }
    }
}
