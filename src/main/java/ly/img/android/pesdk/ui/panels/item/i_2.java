// Stand-in for the img.ly editor SDK's panel separator item i_2 (not served by any registry).
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import app.settingslist.ParcelableCreatorFactory;

/**
 * The SDK's panel separator item i_2 (g and h always 1 after a parcel); app.settingslist.ParcelableCreatorFactory builds it from a parcel as type 17.
 */
public class i_2 implements Parcelable {
  public static final Parcelable.Creator<i_2> CREATOR = new ParcelableCreatorFactory(17);
  public int g;
  public int h;

  /**
   * The constructor itself reads nothing from source and sets neither g nor h.
   */
  public i_2(Parcel source) {
  }

  @Override
  public int describeContents() {
    // 0: no file descriptors among the written contents.
    return 0;
  }

  /**
   * Writes neither g nor h, nor anything else, to dest.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
