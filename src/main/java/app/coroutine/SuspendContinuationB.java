package app.coroutine;

import results.CoroutineUtils;

import coroutines.Continuation;
import coroutines.CoroutineContext;

import continuations.ContinuationBase;

public final class SuspendContinuationB extends ContinuationBase {
  @Override
  public final Object invokeSuspend(Object result) {
    // Rethrows a failed result, otherwise hands the same value back to the caller.
    CoroutineUtils.throwOnFailure(result);
    return result;
  }

  /**
   * The context is passed to the base class alongside the completion.
   */
  public SuspendContinuationB(Continuation completion, CoroutineContext coroutineContext) {
    super(completion, coroutineContext);
  }
}
