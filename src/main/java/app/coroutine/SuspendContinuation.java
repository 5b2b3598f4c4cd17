package app.coroutine;

import E4.d_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of a suspended CallSession call between resumptions.
 */
public final class SuspendContinuation extends ContinuationImpl {
    public CallSession owner;
    public d_2 L$1;
    public Object result;
    public int label;
    public final CallSession session;

    public SuspendContinuation(CallSession session, ContinuationImpl continuation) {
        super(continuation);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the state label in the lower bits; CallSession.resume
        // receives this same object.
        this.label |= Integer.MIN_VALUE;
        return CallSession.resume(this.session, this);
    }
}
