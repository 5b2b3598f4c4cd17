/*
 * Holds the recorder's error values and its current Recording, which finishRecording marks as
 * done.
 */
package app.media;

/**
 * The recorder's state that CallbackAdapter finishes: activeRecording is null while nothing is
 * being recorded.
 */
public final class RecordingController {
    public volatile int pendingError;
    public volatile Throwable lastError;
    public volatile Recording activeRecording;

    /**
     * Finalizes the active recording with the given error code.
     */
    public void finishRecording(int error) {
        // Read once, so both writes land on the same Recording even if the field is swapped
        // meanwhile.
        Recording recording = activeRecording;
        // The error is written before the volatile finalized flag, so a thread that sees finalized
        // as true also sees the error.
        recording.error = error;
        recording.finalized = true;
    }

    public static final class Recording {
        public volatile boolean finalized;
        public volatile int error;
    }
}
