/*
 * Declares a suspending run that pushes values into a FlowSink, a collector of any nullable value.
 */
package flows

import kotlinx.coroutines.flow.FlowCollector

typealias FlowSink = FlowCollector<Any?>

interface FlowSource {
    suspend fun runSuspending(sink: FlowSink)
}
