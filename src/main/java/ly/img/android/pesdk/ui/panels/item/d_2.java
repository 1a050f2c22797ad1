// Stand-in for the img.ly editor SDK's panel list item d_2 (not served by any registry).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import app.settingslist.ParcelableCreatorFactory;

/**
 * The SDK's panel list item d_2 (holds a c_2 in d and e, and two sizes f and g); app.settingslist.ParcelableCreatorFactory builds it from a parcel as type 11.
 */
public class d_2 implements Parcelable {
  public static final Parcelable.Creator<d_2> CREATOR = new ParcelableCreatorFactory(11);
  /**
   * Declared as Object but written with writeParcelable, so any non-null value stored here must
   * implement Parcelable, or writeToParcel throws ClassCastException.
   */
  public Object d;
  public c_2 e;
  public float f;
  public float g;

  public d_2(Parcel source) {
    // Reads one parcelable using c_2's class loader. This is the only field the parcel restores; e
    // keeps null and f and g keep 0.
    d = source.readParcelable(c_2.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes only d, which matches the constructor's single read.
    dest.writeParcelable((Parcelable) d, flags);
  }
}
