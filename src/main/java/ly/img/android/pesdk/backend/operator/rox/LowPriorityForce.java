package ly.img.android.pesdk.backend.operator.rox;

public final class LowPriorityForce {


  /**
   * Raises the counter that forces low priority in RoxSaveOperation.
   */
  public static void forceLowPriority() {
    RoxSaveOperation.instancedForceLowPriority.incrementAndGet();
  }

  public static void releaseLowPriority() {
    RoxSaveOperation.instancedForceLowPriority.decrementAndGet();
  }

}
