/*
 * Saved frame for suspending CapsuleViewModel.trimCapsules: the public fields keep its locals,
 * list iterator and offset across suspension points, and label records where it stopped.
 */
package app.capsules;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import app.capsule.Capsule;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CapsuleFileLoadContinuation extends ContinuationImpl {
    public CapsuleViewModel owner;
    public Object items;
    public Serializable source;
    public Serializable target;
    public List list;
    public Iterator iterator;
    public Capsule cache;
    public long offset;
    public Object result;
    public int label;
    public final CapsuleViewModel host;

    public CapsuleFileLoadContinuation(CapsuleViewModel capsuleViewModel, Continuation continuation) {
        super(continuation);
        this.host = capsuleViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Resumes by storing the result, setting label's sign bit to mark a resume rather than a
        // fresh call, then re-entering trimCapsules with this frame.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CapsuleViewModel.trimCapsules(this.host, null, null, 0L, this);
    }
}
