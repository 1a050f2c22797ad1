/*
 * Wraps one Component, fixed at construction, as a Holder.
 */
package app.capsules.callbacks;

import component.Component;
import holder.Holder;

public final class ItemHolder implements Holder {
  public final Component value;

  public ItemHolder(Component component) {
    this.value = component;
  }
}
