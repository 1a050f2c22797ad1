// Stand-in for the img.ly editor SDK's animation entry (not served by any registry).
package entries;

import android.os.Parcel;
import android.os.Parcelable;

import app.settingslist.ParcelableCreatorFactory;

/**
 * The SDK's animation entry; app.settingslist.ParcelableCreatorFactory builds it from a parcel as type 3, then reads animationId.
 */
public class AnimationEntry implements Parcelable {
  /**
   * One factory class serves several entry types, told apart by the number passed in; 3 selects
   * this one.
   */
  public static final Parcelable.Creator<AnimationEntry> CREATOR = new ParcelableCreatorFactory(3);
  public Class animationId;

  /**
   * Reads nothing from the parcel, so animationId stays null until the creator sets it.
   */
  public AnimationEntry(Parcel source) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Class object itself is written as a Serializable, so the reading side must use
    // readSerializable.
    dest.writeSerializable(animationId);
  }
}
