package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import layer.LayerHandler;

import common.ParcelCreator;

/**
 * This is just a dummy settings for serialize and loading some static layers
 *
 */
public class AbsStaticLayerReferance extends AbsLayerSettings {

  //region Parcelable stuff
  public static final Parcelable.Creator<AbsStaticLayerReferance> CREATOR = new ParcelCreator(10);
  public Class layerClass;

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // The layer class is written after the base fields; the parcel constructor reads it
    // back in the same order.
    dest.writeSerializable(layerClass);
  }

  public AbsStaticLayerReferance(Parcel in) {
    super(in);
    layerClass = (Class) in.readSerializable();
  }
  //endregion

  @Override
  public final boolean supportsCanvasMode() {
    return false;
  }

  @Override
  public final LayerHandler createHelper() {
    // This reference has no helper of its own; getHelper then gives the empty helper.
    return null;
  }

  @Override
  public final boolean hasChanges() {
    return false;
  }

  public AbsStaticLayerReferance() {
  }

  //region Layer override
  @Override
  public final String getLayerName() {
    return null;
  }

  @Override
  public final float getScale() {
    return 1f;
  }


  //endregion
}
