/*
 * Wraps one object, which may be null, in a final field.
 */
package tasks.config;

public final class ValueHolder {
  public final Object value;

  public ValueHolder(Object obj) {
    this.value = obj;
  }
}
