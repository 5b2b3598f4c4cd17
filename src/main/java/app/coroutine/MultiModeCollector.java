package app.coroutine;

import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

/**
 * The mode picks the behaviour, and target must have the matching type: a CallSession for 0, a
 * Consumer for 1, a Ref.ObjectRef for any other value.
 */
public final class MultiModeCollector implements FlowCollector {
    public final int mode;
    public final Object target;

    public MultiModeCollector(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.mode) {
            case 0:
                // Re-check the session unless its state has already settled.
                Object checkResult = ((CallSession) this.target).stateHolder.currentState() instanceof SettledState ? Unit.INSTANCE : CallSession.checkState((CallSession) this.target, true, continuation);
                // A suspended check is passed up as COROUTINE_SUSPENDED so the caller suspends
                // too; any other result is replaced by Unit.
                return checkResult == CoroutineSingletons.COROUTINE_SUSPENDED ? checkResult : Unit.INSTANCE;
            case 1:
                ((Consumer) this.target).accept(value);
                return Unit.INSTANCE;
            default:
                // Keep the first value and stop collecting.
                ((Ref.ObjectRef) this.target).element = value;
                throw new AbortFlowException(this);
        }
    }
}
