/*
 * Settings type with no state of its own: it never reports changes and passes parcel reading and
 * writing on to Settings. Its Parcelable CREATOR comes from ParcelableCreatorFactory with the
 * argument 9.
 */
package ly.img.android.pesdk.ui.model.state;

import app.settingslist.ParcelableCreatorFactory;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class UiConfigTrim extends Settings<Enum<?>> implements Parcelable {
  public static final Creator<UiConfigTrim> CREATOR = new ParcelableCreatorFactory(9);

  public UiConfigTrim() {
    super(0);
  }

  @Override
  public boolean hasChanges() {
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public UiConfigTrim(Parcel in) {
    super(in);
  }
}
