// Stand-ins for ML Kit's bundled face detection (not served here): the detector options, the
// modes, the modules and the telemetry logger that CallbackAdapter.detectFaces uses. There is no
// telemetry upload: the logger keeps what it is handed in `logged`.
package com.google.android.gms.internal.mlkit_vision_face_bundled

import face.FaceOptionsBuilder
import report.EventDetailsBuilder
import tasks.Task
import telemetry.TelemetryEvent

/** Detector options: performance i, landmarks j, classification k, contours l (2 is full). */
class E7 {
    var i = 0
    var j = 0
    var k = 0
    var l = 0
    var m = false
    var n = 0.1f
}

enum class R4 { NO_CLASSIFICATIONS, ALL_CLASSIFICATIONS }

enum class S4 { NO_CONTOURS, ALL_CONTOURS }

enum class T4 { NO_LANDMARKS, ALL_LANDMARKS }

enum class U4 { FAST, ACCURATE }

enum class k5 { OPTIONAL_MODULE_FACE_DETECTION_CREATE, OPTIONAL_MODULE_FACE_DETECTION_INFERENCE }

class V4(val builder: FaceOptionsBuilder)

class Q4(val details: EventDetailsBuilder)

class z_2 {
    var k: Q4? = null
}

class j5

/** The logger: e is the remote version lookup, g the library name, i the last report by module. */
class x7(val g: String) {
    val e = Task()
    val i = HashMap<k5, Long>()
    val logged = mutableListOf<List<Any>>()

    fun log(event: TelemetryEvent, module: k5, version: String) {
        synchronized(logged) { logged.add(listOf(event, module, version)) }
    }
}

class v7(
    private val logger: x7,
    private val event: TelemetryEvent,
    private val module: k5,
    private val version: String,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Runnable {
    override fun run() = logger.log(event, module, version)
}
