/*
 * Deletes one file as a coroutine body and returns whether File.delete succeeded, boxed as a
 * Boolean. create makes a copy bound to a new completion, and invoke builds that copy and returns
 * its body's result directly.
 */
package app.broadcast;

import java.io.File;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class DeleteFileJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public DeleteFileJob(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeleteFileJob(this.file, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteFileJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Gives false when the file is absent or cannot be removed. Those cases are reported by
        // the result, not by an exception.
        return Boolean.valueOf(this.file.delete());
    }
}
