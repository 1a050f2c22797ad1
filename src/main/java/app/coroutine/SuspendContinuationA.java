/*
 * Minimal restricted continuation: on resume it rethrows a failed result and otherwise returns the
 * resumed value unchanged.
 */
package app.coroutine;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class SuspendContinuationA extends RestrictedContinuationImpl {
  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    return result;
  }

  public SuspendContinuationA(Continuation completion) {
    super(completion);
  }
}
