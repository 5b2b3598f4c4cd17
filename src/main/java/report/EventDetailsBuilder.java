/*
 * Carries an event type and flag fixed at construction, plus options and a listener that start as
 * null and are set later through public fields.
 */
package report;

import com.google.android.gms.internal.mlkit_vision_face_bundled.V4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.j5;

public final class EventDetailsBuilder {
    public final int eventType;
    public final boolean flag;
    public V4 options;
    public j5 listener;

    public EventDetailsBuilder(int eventType, boolean flag) {
        this.eventType = eventType;
        this.flag = flag;
    }
}
