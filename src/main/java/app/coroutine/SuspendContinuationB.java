/*
 * Continuation bound to an explicit coroutine context: on resume it rethrows a failed result and
 * otherwise returns the resumed value unchanged.
 */
package app.coroutine;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuationB extends ContinuationImpl {
  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    return result;
  }

  public SuspendContinuationB(Continuation completion, CoroutineContext coroutineContext) {
    super(completion, coroutineContext);
  }
}
