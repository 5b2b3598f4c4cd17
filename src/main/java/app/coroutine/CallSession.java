/*
 * Refreshes a call's state from a supplier under a coroutine Mutex and stores the answer in a
 * StateHolder. checkState skips the lock when a state is known and force is false; otherwise it
 * fills a SuspendContinuation frame and asks the lock. If the lock is free, the check goes
 * straight into resume; if not, it returns COROUTINE_SUSPENDED and the frame carries on once the
 * lock is handed over. resume reads the source and releases the lock in a finally, so a throwing
 * source still frees it.
 */
package app.coroutine;

import java.util.function.Supplier;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * A call whose state is asked of its source again on each check; checks take turns on the lock.
 */
public final class CallSession {
    public final StateHolder stateHolder = new StateHolder();
    /**
     * Created unlocked, so the first check takes it without waiting.
     */
    public final Mutex lock = MutexKt.Mutex(false);
    public final Supplier<Object> source;

    public CallSession(Supplier<Object> source) {
        this.source = source;
    }

    /**
     * Suspending: unless force is false and a state is already known, takes the lock and stores
     * the state that the source answers now.
     */
    public static Object checkState(CallSession session, boolean force, Continuation continuation) {
        if (!force && session.stateHolder.currentState() != null) {
            return Unit.INSTANCE;
        }
        SuspendContinuation frame = new SuspendContinuation(session, continuation);
        frame.owner = session;
        frame.lock = session.lock;
        frame.label = 1;
        Object locked = frame.lock.lock(null, frame);
        if (locked == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return locked;
        }
        return resume(session, frame);
    }

    /**
     * Carries a check on once its lock is held, whether it had to suspend for it or not.
     */
    public static Object resume(CallSession session, SuspendContinuation frame) {
        frame.label &= Integer.MAX_VALUE;
        // Rethrows a failed wait before the try, so the source is not read and unlock does not run
        // for a lock that was never taken.
        ResultKt.throwOnFailure(frame.result);
        try {
            frame.owner.stateHolder.update(frame.owner.source.get());
        } finally {
            frame.lock.unlock(null);
        }
        return Unit.INSTANCE;
    }
}
