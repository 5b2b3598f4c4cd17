/*
 * Receives an int code when one arrives and when it changes.
 */
package events;

public interface IndexListener {
    void onCodeReceived(int code);

    void onCodeChanged(int code);
}
