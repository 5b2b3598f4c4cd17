package app.coroutine;

/**
 * A session state after which the session is not checked again.
 */
public class SettledState {
}
