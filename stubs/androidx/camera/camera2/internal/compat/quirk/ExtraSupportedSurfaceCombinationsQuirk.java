// Stand-in for CameraX's quirk (CameraX is not served here): only its type is used.
package androidx.camera.camera2.internal.compat.quirk;

public class ExtraSupportedSurfaceCombinationsQuirk {
}
