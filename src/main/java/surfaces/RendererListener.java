/*
 * Told when a k_2 surface becomes available and when it goes away.
 */
package surfaces;

import io.flutter.embedding.engine.renderer.k_2;

public interface RendererListener {
    void onSurfaceAvailable(k_2 surface);

    void onSurfaceDestroyed();
}
