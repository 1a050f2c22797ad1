/*
 * A coroutine state machine. invoke makes a fresh instance per call and runs invokeSuspend, which
 * clears the client's credentials and then awaits FetchUserUuidJob. label records the step, so a
 * resumption after suspension skips the clearing and only checks the result.
 */
package app.broadcast;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;

/**
 * Coroutine body of BroadcastViewModel.startWork, run at log-out and before a partner sign-in: it
 * ends the kept partner session (its credentials are cleared at once), then waits for the next
 * signed-in partner user and loads its platforms into the view model's loading state.
 */
public final class StartWorkJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BroadcastViewModel viewModel;
    /**
     * 0 before the first run and 1 once FetchUserUuidJob has been started; any other value throws.
     */
    public int label;

    public StartWorkJob(BroadcastViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start gets its own instance, so label state is never shared between runs.
        return new StartWorkJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartWorkJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.viewModel.client().clearCredentials();
                // label is set before the call so that, if the call suspends, the later resume
                // lands in case 1 instead of clearing the credentials again.
                this.label = 1;
                if (new FetchUserUuidJob(this.viewModel).invoke(this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
