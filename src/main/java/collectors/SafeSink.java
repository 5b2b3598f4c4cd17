/*
 * Guards a FlowCollector with a volatile released flag. emit forwards to the sink and returns its
 * result even when that result is a suspension marker, and it throws once release has run.
 */
package collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Passes values on to the sink until it is released; a value emitted after that is an error.
 */
public final class SafeSink implements FlowCollector<Object> {
    public final FlowCollector<Object> sink;
    public final CoroutineContext collectContext;
    private volatile boolean released;

    public SafeSink(FlowCollector<Object> sink, CoroutineContext collectContext) {
        this.sink = sink;
        this.collectContext = collectContext;
    }

    @Override
    public Object emit(Object value, Continuation<? super kotlin.Unit> continuation) {
        // The check runs only at the start, so an emit that passed it before release carries on.
        if (released) {
            throw new IllegalStateException("Emission after the flow was released");
        }
        return sink.emit(value, continuation);
    }

    public void release() {
        released = true;
    }
}
