// Stand-in for the img.ly editor SDK's panel spacer item j_2 (not served by any registry).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import app.settingslist.ParcelableCreatorFactory;

/**
 * The SDK's panel spacer item j_2; app.settingslist.ParcelableCreatorFactory builds it from a parcel as type 18.
 */
public class j_2 implements Parcelable {
  public static final Parcelable.Creator<j_2> CREATOR = new ParcelableCreatorFactory(18);

  /**
   * Reads nothing from source, so the parcel's position is left where it was.
   */
  public j_2(Parcel source) {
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
