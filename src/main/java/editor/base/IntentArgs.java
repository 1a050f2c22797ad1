/*
 * Parcelable wrapper around an Intent: writeToParcel writes only the intent, and reading back goes
 * through a shared creator built by a factory.
 */
package editor.base;

import app.settingslist.ParcelableCreatorFactory;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class IntentArgs implements Parcelable {

  public static final Creator<IntentArgs> CREATOR;
  public Intent intent;

  static {
    CREATOR = new ParcelableCreatorFactory(2);
  }

  @Override
  public final int describeContents() {
    // Returns 0, meaning no special contents flags are reported for this parcelable.
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.intent, flags);
  }
}
