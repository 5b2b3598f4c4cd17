/*
 * Robolectric tests for CallbackAdapter, which the tests build from an int kind and a target. They
 * cover finishing a recording, completing a task, location availability errors, renderer surfaces,
 * running a flow block on a SafeSink, throttled face detection telemetry, dynamic range wrapping
 * and quirk lookup. The face test relies on BackgroundExecutor running its tasks in order. The
 * quirk test swaps the static QuirkRegistry.current and restores it afterwards.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;

import app.coroutine.MultiModeCollector;

import cameracompat.CharacteristicsWrapper;

import collectors.SafeSink;

import com.google.android.gms.internal.mlkit_vision_face_bundled.E7;
import com.google.android.gms.internal.mlkit_vision_face_bundled.R4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.U4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.j5;
import com.google.android.gms.internal.mlkit_vision_face_bundled.k5;
import com.google.android.gms.internal.mlkit_vision_face_bundled.x7;
import com.google.android.gms.location.LocationAvailability;

import dynamicrange.Api33DynamicRanges;
import dynamicrange.BaseDynamicRanges;

import executors.BackgroundExecutor;

import face.FaceOptionsBuilder;

import io.flutter.embedding.engine.renderer.k_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

import location.ListenerEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSystemClock;

import quirks.QuirkRegistry;

import surfaces.RendererHolder;

import tasks.ResultSource;

import telemetry.TelemetryEvent;

@RunWith(RobolectricTestRunner.class)
public class CallbackAdapterTest {
    /**
     * Builds a controller with an active Recording, finished or not, and the given earlier error;
     * pendingError stays 0 unless a test sets it.
     */
    private static RecordingController recording(Throwable lastError, boolean finalized) {
        RecordingController controller = new RecordingController();
        controller.lastError = lastError;
        controller.activeRecording = new RecordingController.Recording();
        controller.activeRecording.finalized = finalized;
        return controller;
    }

    @Test
    public void recorderFinishesTheRecordingWithTheRightError() {
        RecordingController succeeded = recording(null, false);
        succeeded.pendingError = 4;
        // A result finishes the recording with the pending error, 4 here.
        new CallbackAdapter(0, succeeded).onResult(null);
        assertTrue(succeeded.activeRecording.finalized);
        assertEquals(4, succeeded.activeRecording.error);

        RecordingController failed = recording(null, false);
        // Expected error codes are 8 on a first failure and 6 when lastError already holds an
        // earlier error; an already finalized recording is left unchanged at 0.
        new CallbackAdapter(0, failed).onFailure(new RuntimeException("encoder"));
        assertEquals(8, failed.activeRecording.error);
        RecordingController failedAgain = recording(new RuntimeException("earlier"), false);
        new CallbackAdapter(0, failedAgain).onFailure(new RuntimeException("encoder"));
        assertEquals(6, failedAgain.activeRecording.error);
        RecordingController finalized = recording(null, true);
        new CallbackAdapter(0, finalized).onFailure(new RuntimeException("encoder"));
        assertEquals(0, finalized.activeRecording.error);

        // With no active recording, a failure must surface as an IllegalStateException with this
        // exact message.
        IllegalStateException missing = assertThrows(IllegalStateException.class,
                () -> new CallbackAdapter(0, new RecordingController()).onFailure(new RuntimeException("encoder")));
        assertEquals("In-progress recording shouldn't be null", missing.getMessage());
    }

    @Test
    public void otherKindsMarkTheSourceTaskComplete() {
        ResultSource source = new ResultSource();
        // The outer adapter wraps the inner one, so the result has to pass through both before the
        // source's task completes.
        new CallbackAdapter(5, new CallbackAdapter(5, source)).onResult("done");
        assertTrue(source.task.succeeded());
    }

    @Test
    public void unavailableLocationSendsError3OnlyForAnInactiveKey() {
        // Picks whichever of the two LocationAvailability constants reports location as
        // unavailable, so the test does not depend on which one that is.
        LocationAvailability unavailable = LocationAvailability.zza.isLocationAvailable() ? LocationAvailability.zzb : LocationAvailability.zza;
        List<Integer> errors = new ArrayList<>();
        ListenerEntry.Owner owner = new ListenerEntry.Owner();
        owner.errorCallback = errors::add;
        CompletableJob key = JobKt.Job(null);
        CallbackAdapter adapter = new CallbackAdapter(9, unavailable);
        // While the key Job is active, unavailability sends no error.
        adapter.onLocationAvailability(new ListenerEntry(key, owner));
        assertTrue(errors.isEmpty());
        // Cancelling the key makes it inactive, and the next report sends error 3 exactly once.
        key.cancel(null);
        adapter.onLocationAvailability(new ListenerEntry(key, owner));
        assertEquals(List.of(3), errors);
    }

    @Test
    public void rendererHolderKeepsTheSurfaceUntilItIsDestroyed() {
        RendererHolder holder = new RendererHolder();
        k_2 surface = new k_2();
        CallbackAdapter adapter = new CallbackAdapter(11, holder);
        // Availability stores the surface in the holder, and destruction clears it back to null.
        adapter.onSurfaceAvailable(surface);
        assertSame(surface, holder.renderer);
        adapter.onSurfaceDestroyed();
        assertNull(holder.renderer);
    }

    @Test
    public void flowSourceRunsTheBlockOnASafeSinkAndReleasesIt() throws InterruptedException {
        List<Object> received = new ArrayList<>();
        MultiModeCollector sink = new MultiModeCollector(1, (Consumer<Object>) received::add);
        SafeSink[] used = new SafeSink[1];
        // The block records the SafeSink it is handed, so the test can emit on that sink after
        // runSuspending returns.
        CallbackAdapter emitting = new CallbackAdapter((safeSink, continuation) -> {
            used[0] = safeSink;
            return safeSink.emit("position", continuation);
        });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> emitting.runSuspending(sink, continuation));
        assertEquals(List.of("position"), received);
        // After runSuspending returns, the sink has been released, so a late emit throws before
        // the null continuation is ever used.
        assertThrows(IllegalStateException.class, () -> used[0].emit("late", null));

        CallbackAdapter failing = new CallbackAdapter((safeSink, continuation) -> {
            used[0] = safeSink;
            throw new IllegalArgumentException("block");
        });
        // A throwing block's exception reaches the caller unchanged, and the sink is released on
        // that path too.
        assertThrows(IllegalArgumentException.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> failing.runSuspending(sink, continuation)));
        assertThrows(IllegalStateException.class, () -> used[0].emit("late", null));
    }

    private static void drainBackgroundExecutor() throws InterruptedException {
        // The executor runs one task at a time in order, so once this latch task runs, every
        // logging task queued before it has finished.
        CountDownLatch drained = new CountDownLatch(1);
        BackgroundExecutor.INSTANCE.execute(drained::countDown);
        drained.await();
    }

    @Test
    public void faceDetectionLogsEachModuleAtMostOnceEvery30Seconds() throws InterruptedException {
        x7 logger = new x7("play-services-location");
        CallbackAdapter adapter = new CallbackAdapter(3, logger);
        // These settings are expected to appear in the logged builder as ALL_CLASSIFICATIONS, FAST
        // and tracking on.
        E7 options = new E7();
        options.setK(2);
        options.setM(true);
        adapter.detectFaces(options, k5.OPTIONAL_MODULE_FACE_DETECTION_CREATE, new j5());
        // The repeated call at the same moment falls inside the window and logs nothing.
        adapter.detectFaces(options, k5.OPTIONAL_MODULE_FACE_DETECTION_CREATE, new j5());
        // Exactly 30 seconds later is still inside the window, so the third call logs nothing
        // either.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        adapter.detectFaces(options, k5.OPTIONAL_MODULE_FACE_DETECTION_CREATE, new j5());
        drainBackgroundExecutor();
        assertEquals(1, logger.getLogged().size());
        List<Object> logged = logger.getLogged().get(0);
        TelemetryEvent event = (TelemetryEvent) logged.get(0);
        // Flag 1 marks the module that creates the detector, as TelemetryEvent defines it.
        assertEquals(1, event.flag);
        FaceOptionsBuilder built = event.key.getK().getDetails().options.getBuilder();
        assertEquals(R4.ALL_CLASSIFICATIONS, built.classificationMode);
        assertEquals(U4.FAST, built.performanceMode);
        assertTrue(built.trackingEnabled);
        // Entries 1 and 2 of the logged list are the module and the library version string.
        assertEquals(List.of(k5.OPTIONAL_MODULE_FACE_DETECTION_CREATE, "21.3.0"), logged.subList(1, 3));

        // One more millisecond passes the window. The create module logs again, and the inference
        // module, never logged before, logs too, which gives 3 entries, the last with flag 0.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        adapter.detectFaces(options, k5.OPTIONAL_MODULE_FACE_DETECTION_CREATE, new j5());
        adapter.detectFaces(options, k5.OPTIONAL_MODULE_FACE_DETECTION_INFERENCE, new j5());
        drainBackgroundExecutor();
        assertEquals(3, logger.getLogged().size());
        assertEquals(0, ((TelemetryEvent) logger.getLogged().get(2).get(0)).flag);
    }

    @Test
    public void dynamicRangesWrapTheCameraProfilesOrFallBackToTheBase() {
        CameraCharacteristics withProfiles = ShadowCameraCharacteristics.newCameraCharacteristics();
        // DynamicRangeProfiles takes three longs per profile, so this array gives one HLG10 entry.
        DynamicRangeProfiles profiles = new DynamicRangeProfiles(new long[]{DynamicRangeProfiles.HLG10, 0, 0});
        shadowOf(withProfiles).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles);
        // A camera that reports profiles yields a new kind-15 adapter wrapping them; a camera
        // without them gets the shared BaseDynamicRanges.DEFAULT instead.
        CallbackAdapter wrapped = CallbackAdapter.fromCharacteristics(new CharacteristicsWrapper(withProfiles));
        assertEquals(15, wrapped.getKind());
        assertSame(profiles, ((Api33DynamicRanges) wrapped.getTarget()).profiles);

        CameraCharacteristics without = ShadowCameraCharacteristics.newCameraCharacteristics();
        assertSame(BaseDynamicRanges.DEFAULT, CallbackAdapter.fromCharacteristics(new CharacteristicsWrapper(without)));
    }

    @Test
    public void kind17TakesTheQuirkFromTheCurrentRegistry() {
        // current is static and shared by every test, so it is saved here and put back in the
        // finally block.
        QuirkRegistry before = QuirkRegistry.current;
        ExtraSupportedSurfaceCombinationsQuirk quirk = new ExtraSupportedSurfaceCombinationsQuirk();
        // The string comes first, so the lookup must skip an entry that does not match before it
        // finds the quirk.
        QuirkRegistry.current = new QuirkRegistry(List.of("other quirk", quirk));
        try {
            assertSame(quirk, new CallbackAdapter(17).getTarget());
            // Kind 16 is expected to have no target.
            assertNull(new CallbackAdapter(16).getTarget());
        } finally {
            QuirkRegistry.current = before;
        }
    }
}
