package app.settingslist;

import android.os.Parcel;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;

public final class SettingsListHistoryItem {

  public final Class layerSettingsClass;
  public AbsLayerSettings layerSettings;
  public final SettingsSnapshot saveState;

  public SettingsListHistoryItem(AbsLayerSettings settings) {
    layerSettingsClass = settings.getClass();
    this.layerSettings = settings;
    // No snapshot is kept for a disabled or UI layer; equality then depends on both sides
    // having a null saveState.
    this.saveState = settings.isDisabled() || settings.isUiLayer() ? null
        : settings.createMemento();
  }

  public SettingsListHistoryItem(Parcel in) {
    layerSettingsClass = (Class) in.readSerializable();
    layerSettings = in.readParcelable(AbsLayerSettings.class.getClassLoader());
    // A leading byte of 1 marks a snapshot that follows; any other value means none was written.
    saveState = in.readByte() == 1 ? new SettingsSnapshot(in) : null;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SettingsListHistoryItem that = (SettingsListHistoryItem) o;

    // Two items are equal when the layer class matches and neither snapshot differs; both null
    // counts as equal, one null does not.
    return layerSettingsClass == that.layerSettingsClass &&
        !(this.saveState != null ?
            this.saveState.differsFrom(that.saveState) :
            that.saveState != null);
  }

  @Override
  public final int hashCode() {
    // Only the layer class: equals compares the snapshots by differsFrom, which their hashes do
    // not follow.
    return layerSettingsClass.hashCode();
  }

  @Override
  public final String toString() {
    return "SettingsListHistoryItem{layerSettings=" + layerSettingsClass +
        ", saveState=" + saveState +
        '}';
  }
}
