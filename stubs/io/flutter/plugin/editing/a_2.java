// Stand-in for Flutter's listener that is told when a text input client is attached.
package io.flutter.plugin.editing;

public interface a_2 {
    void onAttached();
}
