/*
 * Holds the DynamicRangeProfiles object it is given, the same instance, for a camera that reports
 * profiles.
 */
package dynamicrange;

import android.hardware.camera2.params.DynamicRangeProfiles;

/**
 * The dynamic ranges that the camera reports, from API 33.
 */
public final class Api33DynamicRanges {
    public final DynamicRangeProfiles profiles;

    public Api33DynamicRanges(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }
}
