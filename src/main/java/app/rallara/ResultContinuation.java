/*
 * Continuation object for ResultCollector.emit. When resumed, it stores the resumed value in
 * result, marks label, and calls emit again with itself, so emit gets back the stored result and
 * label.
 */
package app.rallara;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ResultContinuation extends ContinuationImpl {

    public int savedIndex;

    public Object result;

    public int label;

    public final ResultCollector owner;

    public ResultContinuation(ResultCollector owner, Continuation continuation2) {
        super(continuation2);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspend call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
