package ly.img.android.pesdk.utils;

/**
 * Receives attach and detach callbacks, each with the listener involved.
 */
public interface ChangeListener {

  /**
   * Called when this is attached to the given listener.
   *
   * @param attachedChangeListener the listener this was attached to
   */
  void onAttached(ListChangeListener attachedChangeListener);

  /**
   * Called when this is detached from the given listener.
   *
   * @param attachedChangeListener the listener this was detached from
   */
  void onDetached(ListChangeListener attachedChangeListener);
}
