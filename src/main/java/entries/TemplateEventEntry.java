// Stand-in for the img.ly editor SDK's template event entry (not served by any registry).
package entries;

import android.os.Parcel;
import android.os.Parcelable;

import app.settingslist.ParcelableCreatorFactory;

/**
 * The SDK's template event entry; app.settingslist.ParcelableCreatorFactory builds it from a parcel as type 4, then reads templatePostionIndex and eventName.
 */
public class TemplateEventEntry implements Parcelable {
  /**
   * The shared factory builds this class when given 4, so the number must match the factory's
   * choice.
   */
  public static final Parcelable.Creator<TemplateEventEntry> CREATOR = new ParcelableCreatorFactory(4);
  public int templatePostionIndex;
  public String eventName;

  /**
   * Nothing is read here; the fields keep their defaults (0 and null) until the creator fills
   * them.
   */
  public TemplateEventEntry(Parcel source) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The int goes before the string, and the reading side must take them in this same order or
    // each field gets the other's data.
    dest.writeInt(templatePostionIndex);
    // writeString also accepts null, so an unset eventName is written too.
    dest.writeString(eventName);
  }
}
