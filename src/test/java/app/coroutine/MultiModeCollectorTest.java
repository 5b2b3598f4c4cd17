/*
 * Tests MultiModeCollector's three modes by collecting small flows inside runBlocking. Mode 2
 * stores the first value in a Ref and aborts the flow, mode 1 passes every value to a Consumer,
 * and mode 0 refreshes a CallSession for each value until its state settles. The last test
 * collects without runBlocking, using a hand-made Continuation, so it can observe the suspension
 * while the session lock is held.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.internal.AbortFlowException;

import org.junit.Test;

public class MultiModeCollectorTest {
    private static void collect(Flow<?> flow, MultiModeCollector collector) throws InterruptedException {
        // runBlocking runs the collection on the test thread and rethrows anything the flow
        // throws.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> flow.collect(collector, continuation));
    }

    @Test
    public void otherModesKeepTheFirstValueAndStopTheFlow() {
        Ref.ObjectRef<Object> first = new Ref.ObjectRef<>();
        List<Integer> pulled = new ArrayList<>();
        // The stream is lazy, so pulled records only the elements the flow actually asked for.
        Iterable<Integer> values = () -> List.of(1, 2, 3).stream().peek(pulled::add).iterator();
        assertThrows(AbortFlowException.class, () -> collect(FlowKt.asFlow(values), new MultiModeCollector(2, first)));
        assertEquals(1, first.element);
        // Only 1 was pulled, which shows the abort stopped the flow rather than letting it run to
        // the end.
        assertEquals(List.of(1), pulled);
    }

    @Test
    public void mode1HandsEveryValueToTheConsumer() throws InterruptedException {
        List<Object> accepted = new ArrayList<>();
        collect(FlowKt.flowOf("a", "b", "c"), new MultiModeCollector(1, (java.util.function.Consumer<Object>) accepted::add));
        assertEquals(List.of("a", "b", "c"), accepted);
    }

    @Test
    public void mode0ChecksTheSessionUntilItsStateIsSettled() throws InterruptedException {
        SettledState settled = new SettledState();
        Iterator<Object> states = List.<Object>of("ringing", settled, "ringing again").iterator();
        AtomicInteger asked = new AtomicInteger();
        CallSession session = new CallSession(() -> {
            asked.incrementAndGet();
            return states.next();
        });
        // Value 1 asks the source and stores "ringing"; value 2 asks again and stores settled;
        // values 3 and 4 ask nothing, so "ringing again" is never read.
        collect(FlowKt.flowOf(1, 2, 3, 4), new MultiModeCollector(0, session));
        assertEquals(2, asked.get());
        assertSame(settled, session.stateHolder.currentState());
    }

    @Test
    public void mode0WaitsForTheSessionLockAndCarriesOnOnceReleased() {
        CallSession session = new CallSession(() -> "connected");
        // The test holds the lock itself, so the check cannot take it and has to suspend.
        assertTrue(session.lock.tryLock(null));
        List<Object> completed = new ArrayList<>();
        Continuation<Object> caller = new Continuation<>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                completed.add(result);
            }
        };

        Object started = FlowKt.flowOf("tick").collect(new MultiModeCollector(0, session), caller);
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, started);
        // Nothing is stored yet because the source is read only once the lock is held.
        assertNull(session.stateHolder.currentState());

        // With no dispatcher in the caller's context, the waiting check is expected to resume and
        // finish inside this unlock call, and the asserts below rely on that.
        session.lock.unlock(null);
        assertEquals(List.of(Unit.INSTANCE), completed);
        assertEquals("connected", session.stateHolder.currentState());
        assertFalse(session.lock.isLocked());
    }
}
