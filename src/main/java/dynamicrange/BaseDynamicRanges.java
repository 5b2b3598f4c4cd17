/*
 * DEFAULT is the one shared kind-15 CallbackAdapter over this class's only instance; the private
 * constructor allows no other instance.
 */
package dynamicrange;

import app.media.CallbackAdapter;

/**
 * The dynamic ranges of a camera that reports none: standard dynamic range only.
 */
public final class BaseDynamicRanges {
    public static final CallbackAdapter DEFAULT = new CallbackAdapter(15, new BaseDynamicRanges());

    private BaseDynamicRanges() {
    }
}
