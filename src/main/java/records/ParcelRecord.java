// Stand-in for the img.ly editor SDK's parcelable record (not served by any registry).
package records;

import android.os.Parcel;
import android.os.Parcelable;

import app.settingslist.ParcelableCreatorFactory;

/**
 * The SDK's parcelable record; app.settingslist.ParcelableCreatorFactory builds it from a parcel as type 1.
 */
public class ParcelRecord implements Parcelable {
  /**
   * Android reads this static CREATOR field to rebuild the record from a parcel, and here the
   * factory builds it with type 1.
   */
  public static final Parcelable.Creator<ParcelRecord> CREATOR = new ParcelableCreatorFactory(1);

  /**
   * Nothing is read here and writeToParcel writes nothing, so the record carries no fields across
   * a parcel and the read and write sides stay matched.
   */
  public ParcelRecord(Parcel source) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
