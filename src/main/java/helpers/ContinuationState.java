/*
 * Coroutine state for MediaProcessor.process, holding a saved string, the last result and the
 * resume label between suspensions.
 */
package helpers;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {
    public String savedString;
    public Object result;
    public int label;
    public final MediaProcessor owner;

    public ContinuationState(MediaProcessor owner, Continuation cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit marks the label as a resumption. process is re-entered with null arguments
        // because its state lives in this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, null, null, this);
    }
}
