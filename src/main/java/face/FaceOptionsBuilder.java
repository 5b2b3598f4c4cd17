/*
 * Mutable holder for face detection settings, set field by field with no checks; unset modes stay
 * null, minFaceSize stays 0 and tracking stays off.
 */
package face;

import com.google.android.gms.internal.mlkit_vision_face_bundled.R4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.S4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.T4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.U4;

public final class FaceOptionsBuilder {
    public R4 classificationMode;
    public T4 landmarkMode;
    public S4 contourMode;
    public U4 performanceMode;
    public float minFaceSize;
    public boolean trackingEnabled;
}
