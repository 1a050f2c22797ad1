// Stand-in for the img.ly editor SDK's panel list item g_2 (not served by any registry).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import app.settingslist.ParcelableCreatorFactory;

/**
 * The SDK's panel list item g_2; app.settingslist.ParcelableCreatorFactory builds it from a parcel as type 15.
 */
public class g_2 implements Parcelable {
  public static final Parcelable.Creator<g_2> CREATOR = new ParcelableCreatorFactory(15);

  /**
   * Reads nothing from source, so the parcel's position is left where it was.
   */
  public g_2(Parcel source) {
  }

  @Override
  public int describeContents() {
    // 0: no file descriptors among the written contents.
    return 0;
  }

  /**
   * Writes nothing. This matches the constructor, which reads nothing, so writing and reading stay
   * in step.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
