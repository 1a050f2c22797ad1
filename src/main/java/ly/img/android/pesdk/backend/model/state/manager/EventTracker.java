package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;

/**
 * Abstract model with helpful functions to watch a event changes
 * Usable for StateModels
 */
public abstract class EventTracker extends Settings {
  /**
   * Passes 0 to the Settings constructor, so this tracker starts with no stored values of its own.
   */
  public EventTracker() {
    super(0);
  }

  /**
   * Always false, so an event tracker never shows up as holding unsaved changes.
   */
  @Override
  public final boolean hasChanges() {
    return false;
  }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Final so subclasses cannot add their own fields to the parcel.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
