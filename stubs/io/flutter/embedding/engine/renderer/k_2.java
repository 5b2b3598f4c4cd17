// Stand-in for the surface that Flutter's renderer hands to its listeners.
package io.flutter.embedding.engine.renderer;

public class k_2 {
}
