package app.broadcast;

import java.io.File;

/**
 * Coroutine that deletes a file and returns whether the delete succeeded.
 */
public final class DeleteFileJob extends wc.i_2 implements Cc.n_2 {
    public final File file;

    public DeleteFileJob(File file, uc.f_2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final uc.f_2 create(Object value, uc.f_2 continuation) {
        return new DeleteFileJob(this.file, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteFileJob) create((Sd.E_2) scope, (uc.f_2) completion)).invokeSuspend(qc.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        vc.a_2 coroutineSingletons = vc.a_2.COROUTINE_SUSPENDED;
        c3.p_2.P0(result);
        // False when the file is missing or cannot be removed; no exception is thrown.
        return Boolean.valueOf(this.file.delete());
    }
}
