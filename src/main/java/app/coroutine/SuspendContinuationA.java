package app.coroutine;

import results.CoroutineUtils;

import coroutines.Continuation;

import continuations.RestrictedContinuationBase;

public final class SuspendContinuationA extends RestrictedContinuationBase {
  @Override
  public final Object invokeSuspend(Object result) {
    // Rethrows a failed result before returning; a successful result passes through unchanged.
    CoroutineUtils.throwOnFailure(result);
    return result;
  }

  public SuspendContinuationA(Continuation completion) {
    super(completion);
  }
}
