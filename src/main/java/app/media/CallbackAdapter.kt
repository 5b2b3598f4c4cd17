/*
 * Adapts one object to several callback interfaces: the integer kind picks the behaviour and the
 * untyped target holds the state each callback works on. Each override casts target to the type it
 * expects, so an adapter only serves the callbacks that match how it was built. Kind 21 wraps a
 * suspending block for runSuspending, kind 17 loads a quirk at construction, and kind 15 wraps
 * dynamic range profiles built by fromCharacteristics. For onResult, kind 0 routes the result to a
 * RecordingController. detectFaces turns option values into face detector settings and reports
 * them, throttled per module, through a background executor.
 */
package app.media

import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.SystemClock

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk

import cameracompat.CharacteristicsWrapper
import collectors.SafeSink
import com.google.android.gms.internal.mlkit_vision_face_bundled.E7
import com.google.android.gms.internal.mlkit_vision_face_bundled.Q4
import com.google.android.gms.internal.mlkit_vision_face_bundled.R4
import com.google.android.gms.internal.mlkit_vision_face_bundled.S4
import com.google.android.gms.internal.mlkit_vision_face_bundled.T4
import com.google.android.gms.internal.mlkit_vision_face_bundled.U4
import com.google.android.gms.internal.mlkit_vision_face_bundled.V4
import com.google.android.gms.internal.mlkit_vision_face_bundled.j5
import com.google.android.gms.internal.mlkit_vision_face_bundled.k5
import com.google.android.gms.internal.mlkit_vision_face_bundled.v7
import com.google.android.gms.internal.mlkit_vision_face_bundled.x7
import com.google.android.gms.internal.mlkit_vision_face_bundled.z_2
import com.google.android.gms.location.LocationAvailability
import dynamicrange.Api33DynamicRanges
import dynamicrange.BaseDynamicRanges
import events.IndexListener
import executors.BackgroundExecutor
import face.FaceOptionsBuilder
import flows.FlowSink
import flows.FlowSource
import futures.ResultCallback
import io.flutter.embedding.engine.renderer.k_2
import listeners.ListenerNotifier
import location.ListenerEntry
import location.StatusChecks
import logging.AppLogger
import preconditions.Checks
import quirks.QuirkRegistry
import report.EventDetailsBuilder
import surfaces.RendererHolder
import surfaces.RendererListener
import tasks.ResultSource
import tasks.SuccessListener
import telemetry.TelemetryEvent
import versions.LibraryVersions

import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext

/**
 * Callbacks cast target without checking it, so a mismatched kind and target pair fails with a
 * ClassCastException when the callback runs, not when the adapter is built.
 */
class CallbackAdapter(
    val kind: Int,
    var target: Any?
) :
    ResultCallback,
    ListenerNotifier,
    io.flutter.plugin.editing.a_2,
    IndexListener,
    SuccessListener,
    RendererListener,
    FlowSource {

    /**
     * The target starts as null. For kind 17 it is replaced by the registry's current
     * ExtraSupportedSurfaceCombinationsQuirk, and every other kind keeps null.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            17 -> target = QuirkRegistry.current.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
        }
    }

    /**
     * Stores the block as target under kind 21, which is the form runSuspending casts it back to.
     */
    constructor(block: suspend (SafeSink) -> Unit) : this(21, block)

    /**
     * Wraps the incoming sink together with the caller's coroutine context, then hands that
     * wrapper to the stored block.
     */
    override suspend fun runSuspending(sink: FlowSink) {
        val safeSink = SafeSink(
            sink,
            coroutineContext
        )
        try {
            @Suppress("UNCHECKED_CAST")
            val block = target as suspend (SafeSink) -> Unit
            block(safeSink)
        } finally {
            // Released whether the block completes or fails.
            safeSink.release()
        }
    }

    /**
     * Clears the holder's renderer, undoing onSurfaceAvailable, which sets it. The target must be
     * a RendererHolder.
     */
    override fun onSurfaceDestroyed() {
        (target as RendererHolder).renderer = null
    }

    override fun onCodeReceived(code: Int) {}

    override fun onLocationAvailability(listener: Any) {
        listener as ListenerEntry
        val availability = target as LocationAvailability
        // The availability test and the error call run while holding the listener entry's lock, so
        // other code synchronizing on the same entry cannot interleave with them.
        synchronized(listener) {
            // Error 3 is sent only when location is not available and the entry's key is not active.
            if (!availability.isLocationAvailable && !StatusChecks.isActive(listener.key)) {
                listener.owner.errorCallback?.onError(3)
            }
        }
    }

    override fun onCodeChanged(code: Int) {}
    override fun onAttached() {}

    override fun onResult(result: Any?) {
        when (kind) {
            0 -> {
                AppLogger.debug("Recorder", "Encodings end successfully.")
                val controller = target as RecordingController
                controller.finishRecording(controller.pendingError)
            }

            else -> {
                ((target as CallbackAdapter).target as ResultSource).task.markComplete()
            }
        }
    }

    override fun onFailure(throwable: Throwable) {
        val controller = target as RecordingController
        // Checks.ensure is given false when no recording is in progress. If the recording is
        // already finalized, the failure leaves it as it is.
        Checks.ensure(
            "In-progress recording shouldn't be null",
            controller.activeRecording != null
        )
        if (!controller.activeRecording.finalized) {
            AppLogger.debug("Recorder", "Encodings end with error: $throwable")
            // 8 when no earlier error was recorded, otherwise 6.
            controller.finishRecording(if (controller.lastError == null) 8 else 6)
        }
    }

    override fun onSurfaceAvailable(surface: k_2) {
        (target as RendererHolder).renderer = surface
    }

    /**
     * Each option field is mapped on its own. Only the value 2 turns a feature on or selects
     * ACCURATE, and any other value gives the NO_ or FAST setting; for example, i == 1 yields
     * FAST.
     */
    fun detectFaces(options: E7, module: k5, listener: j5) {
        val builder = FaceOptionsBuilder(
        )
            .apply {
                classificationMode = if (options.k == 2) {
                    R4.ALL_CLASSIFICATIONS
                } else {
                    R4.NO_CLASSIFICATIONS
                }
                landmarkMode = if (options.j == 2) {
                    T4.ALL_LANDMARKS
                } else {
                    T4.NO_LANDMARKS
                }
                contourMode = if (options.l == 2) {
                    S4.ALL_CONTOURS
                } else {
                    S4.NO_CONTOURS
                }
                performanceMode = if (options.i == 2) {
                    U4.ACCURATE
                } else {
                    U4.FAST
                }
                minFaceSize = options.n
                trackingEnabled = options.m
            }
        val faceOptions = V4(
            builder
        )
        // Only the create module marks the event with 1; every other module marks it with 0.
        val isCreate = module == k5.OPTIONAL_MODULE_FACE_DETECTION_CREATE
        val logger = target as x7
        val versionLookup = logger.e
        val lastReports = logger.i
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Each module is reported at most once every 30 seconds.
        var canReport = true
        // Example: a module last reported at 100000 ms is skipped at 125000 ms, because 25000 is
        // no more than 30000. It is reported again at 131000 ms, and a module with no entry is
        // reported straight away.
        if (lastReports[module] != null && elapsedRealtime - (lastReports[module] as Long) <= TimeUnit.SECONDS.toMillis(
                30
            )
        ) {
            canReport = false
        }
        if (canReport) {
            // The time is stored before the event is built, so the 30 second window is measured
            // from when this call queued the report.
            lastReports[module] = elapsedRealtime
            val key = z_2()
            val details = EventDetailsBuilder(
                14,
                false
            )
            details.options = faceOptions
            details.listener = listener
            key.k = Q4(
                details
            )
            val event = TelemetryEvent(
                key,
                if (isCreate) 1
                else 0
            )
            // The value from versionLookup is used only when it succeeded; otherwise the version for
            // logger.g is looked up.
            val version = if (versionLookup.succeeded()) {
                versionLookup.value() as String
            } else {
                LibraryVersions.INSTANCE.versionOf(
                    logger.g
                )
            }
            // The event, the module and the chosen version are passed together with the logger, so
            // the report is built from values fixed at this call.
            BackgroundExecutor.INSTANCE.execute(
                v7(
                    logger,
                    event,
                    module,
                    version,
                    0
                )
            )
        }
    }

    companion object {
        /**
         * Returns a kind 15 adapter wrapping the device's dynamic range profiles when running on
         * API 33 or higher and the characteristics provide that key. Below API 33, or when the key
         * is absent, the let block yields null and the elvis operator falls back to
         * BaseDynamicRanges.DEFAULT.
         */
        @JvmStatic
        fun fromCharacteristics(characteristics: CharacteristicsWrapper): CallbackAdapter =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                characteristics.get(
                    CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                )?.let { dynamicRangeProfiles ->
                    Checks.ensure(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    )
                    CallbackAdapter(
                        15,
                        Api33DynamicRanges(
                            dynamicRangeProfiles
                        )
                    )
                }
            } else {
                null
            }) ?: BaseDynamicRanges.DEFAULT
    }
}
