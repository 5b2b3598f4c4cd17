/*
 * Pairs a z_2 key with a flag, both fixed at construction, as one logged telemetry entry.
 */
package telemetry;

import com.google.android.gms.internal.mlkit_vision_face_bundled.z_2;

public final class TelemetryEvent {
    public final z_2 key;
    /** 1 for the module that creates the detector, 0 for any other. */
    public final int flag;

    public TelemetryEvent(z_2 key, int flag) {
        this.key = key;
        this.flag = flag;
    }
}
