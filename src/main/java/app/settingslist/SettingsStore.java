/*
 * Declares read access to a Parcelable settings store: its product, settings by class and state by
 * Kotlin class.
 */
package app.settingslist;

import android.os.Parcelable;

import authorization.ExportListener;
import kotlin.reflect.KClass;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

public interface SettingsStore extends Parcelable {
  ExportListener getProduct();

  Settings getSettings(Class clazz);

  <T extends StateHolder> T getState(KClass<T> kClass);
}
