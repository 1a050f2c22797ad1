// Stand-in for the img.ly editor SDK's panel folder item e_2 (not served by any registry).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import app.settingslist.ParcelableCreatorFactory;

/**
 * The SDK's panel folder item e_2 (its entries in e); app.settingslist.ParcelableCreatorFactory builds it from a parcel as type 13.
 */
public class e_2 implements Parcelable {
  public static final Parcelable.Creator<e_2> CREATOR = new ParcelableCreatorFactory(13);
  public ly.img.android.pesdk.ui.utils.DataSourceIdItemList e;
  public boolean f;

  /**
   * Reads nothing from source, so e stays null and f stays false on an object built this way.
   */
  public e_2(Parcel source) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The creator reads the entry count, then each entry as a value.
    int size = e == null ? 0 : e.size();
    // A null list writes a count of 0, the same as an empty list, so a reader sees an empty folder
    // either way.
    dest.writeInt(size);
    for (int i = 0; i < size; i++) {
      // writeValue tags each entry with its type. An entry that Parcel cannot marshal makes it
      // throw a RuntimeException.
      dest.writeValue(e.get(i));
    }
  }
}
