/*
 * Saved frame for suspending CapsuleViewModel.uploadCapsules, holding the list, its iterator, the
 * current Capsule and the state label between suspensions.
 */
package app.capsules;

import java.util.Iterator;
import java.util.List;

import app.capsule.Capsule;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CapsuleFileLoadStep extends ContinuationImpl {
    public CapsuleViewModel owner;
    public List items;
    public Iterator iterator;
    public Capsule cache;
    public Object result;
    public int label;
    public final CapsuleViewModel host;

    public CapsuleFileLoadStep(CapsuleViewModel capsuleViewModel, Continuation continuation) {
        super(continuation);
        this.host = capsuleViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // On resume the result is stored and label's sign bit is set before uploadCapsules is
        // re-entered with this frame.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CapsuleViewModel.uploadCapsules(this.host, null, this);
    }
}
