// Stand-in for Flutter's BinaryMessenger. There is no Dart side here: the messenger keeps the
// handler each channel registers and what native code sends to Dart, so that the Dart side can be
// played by calling a handler and reading what was sent.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    /** The handler that each channel registered, by channel name. */
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** What native code sent to Dart, in order, as "channel method". */
    public final List<String> sentToDart = new ArrayList<>();
}
