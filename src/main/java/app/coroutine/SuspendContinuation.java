/*
 * Carries a CallSession.resume call across suspension. invokeSuspend stores the resumed value in
 * result, sets the sign bit of label, and calls CallSession.resume again with this continuation.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class SuspendContinuation extends ContinuationImpl {
    public CallSession owner;
    public Mutex lock;
    public Object result;
    public int label;
    public final CallSession session;

    public SuspendContinuation(CallSession session, Continuation continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CallSession.resume(this.session, this);
    }
}
