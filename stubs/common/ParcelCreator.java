// Stand-in for the img.ly editor SDK's merged Parcelable.Creator (one creator class for many SDK types; not served by any registry).
package common;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

/**
 * One creator for the editor's parcelable types; the type index given at construction chooses
 * the class, which is built through its Parcel constructor.
 */
public final class ParcelCreator<T> implements Parcelable.Creator<T> {
  private static final String[] TYPES = new String[30];

  static {
    TYPES[2] = "ly.img.pool.PooledRect";
    TYPES[3] = "ly.img.pool.RelativeRect";
    TYPES[4] = "ly.img.android.pesdk.backend.model.config.AudioTrackAsset";
    TYPES[5] = "ze.IndexedItem";
    TYPES[6] = "ze.CropAspectRatio";
    TYPES[7] = "ze.FontAsset";
    TYPES[8] = "ze.TextStickerConfig";
    TYPES[10] = "ly.img.android.pesdk.backend.model.state.AbsStaticLayerReferance";
    TYPES[11] = "ly.img.android.pesdk.backend.model.state.AssetConfig";
    TYPES[12] = "ly.img.android.pesdk.backend.model.state.AudioOverlaySettings";
    TYPES[13] = "ly.img.android.pesdk.backend.model.state.CanvasSettings";
    TYPES[14] = "ly.img.android.pesdk.backend.model.state.ColorPipetteState";
    TYPES[15] = "ly.img.android.pesdk.backend.model.state.CropMaskSettings";
    TYPES[16] = "ly.img.android.pesdk.backend.model.state.EditorLoadSettings";
    TYPES[17] = "ly.img.android.pesdk.backend.model.state.HistoryState";
    TYPES[18] = "ly.img.android.pesdk.backend.model.state.LayerListSettings";
    TYPES[19] = "ly.img.android.pesdk.backend.model.state.LoadSettings";
    TYPES[20] = "ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings";
    TYPES[22] = "ly.img.android.pesdk.backend.model.state.TrimSettings";
    TYPES[23] = "app.model.LinkedNode";
    TYPES[24] = "ly.img.android.pesdk.backend.model.state.VideoCompositionSettings";
    TYPES[25] = "ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings";
    TYPES[26] = "ly.img.android.pesdk.backend.model.state.WatermarkSettings";
    TYPES[27] = "ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings";
    TYPES[28] = "app.settingslist.ParcelableValue";
    TYPES[29] = "app.settingslist.SettingsList";
  }

  public final int type;

  public ParcelCreator(int type) {
    this.type = type;
  }

  private Class<?> typeClass() {
    String name = type >= 0 && type < TYPES.length ? TYPES[type] : null;
    if (name == null) {
      throw new IllegalStateException("No parcelable type " + type);
    }
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public T createFromParcel(Parcel source) {
    try {
      return (T) typeClass().getConstructor(Parcel.class).newInstance(source);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public T[] newArray(int size) {
    return (T[]) Array.newInstance(typeClass(), size);
  }
}
