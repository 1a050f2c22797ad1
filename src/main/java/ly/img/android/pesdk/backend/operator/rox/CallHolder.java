/*
 * Holds one eagerly created shared instance; the class has no other state.
 */
package ly.img.android.pesdk.backend.operator.rox;

public final class CallHolder {
  public final static CallHolder ourInstance = new CallHolder();
}
