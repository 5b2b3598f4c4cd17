/*
 * Keeps the current k_2 renderer in a volatile field, null when there is none.
 */
package surfaces;

import io.flutter.embedding.engine.renderer.k_2;

public final class RendererHolder {
    public volatile k_2 renderer;
}
