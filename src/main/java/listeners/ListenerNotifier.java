/*
 * Tells a given listener object about a change in location availability.
 */
package listeners;

public interface ListenerNotifier {
    void onLocationAvailability(Object listener);
}
