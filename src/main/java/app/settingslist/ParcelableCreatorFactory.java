/*
 * Serves as one Parcel creator for many unrelated parcelable types, with the integer code given at
 * construction selecting which one. createFromParcel switches on that code to rebuild an object
 * from the parcel; some cases read extra trailing fields or reset fields after the type's own
 * parcel constructor runs. newArray switches on the same code to return a typed array, and codes
 * outside 0 to 23 fall through to LinkedArrayList in both methods.
 */
package app.settingslist;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import authorization.SdkContext;
import editor.base.EditorIntentArgs;
import editor.base.IntentArgs;
import entries.AnimationEntry;
import entries.TemplateEventEntry;
import kotlin.NotImplementedError;
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation;
import ly.img.android.pesdk.ui.model.state.UiConfigComposition;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;
import ly.img.android.pesdk.ui.model.state.UiConfigTrim;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.b_2;
import ly.img.android.pesdk.ui.panels.item.c_2;
import ly.img.android.pesdk.ui.panels.item.d_2;
import ly.img.android.pesdk.ui.panels.item.e_2;
import ly.img.android.pesdk.ui.panels.item.f_2;
import ly.img.android.pesdk.ui.panels.item.g_2;
import ly.img.android.pesdk.ui.panels.item.h_2;
import ly.img.android.pesdk.ui.panels.item.i_2;
import ly.img.android.pesdk.ui.panels.item.j_2;
import ly.img.android.pesdk.ui.panels.item.k_2;
import ly.img.android.pesdk.ui.panels.item.l_2;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.widgets.VideoComposerView;
import records.ParcelRecord;

public final class ParcelableCreatorFactory implements Parcelable.Creator {

  /**
   * Fixed per instance; both switch statements dispatch on it, so each code must denote the same
   * type in each method.
   */
  public final int type;

  public ParcelableCreatorFactory(int type) {
    this.type = type;
  }

  @Override
  public final Object createFromParcel(Parcel source) {
    switch (type) {
      case 0:
        // The nested SettingsList is read with its own class loader and passed, with the SDK's
        // global context, to a new StateHandler.
        return new StateHandler(SdkContext.getContext(), (SettingsList) source.readParcelable(
            SettingsList.class.getClassLoader()));
      case 1:
        return new ParcelRecord(source);
      case 2: {
        IntentArgs args = new EditorIntentArgs();
        // Only the wrapped Intent is read here, using the Intent class loader.
        Parcelable parcelable = source.readParcelable(Intent.class.getClassLoader());
        args.intent = (Intent) parcelable;
        return args;
      }
      case 3: {
        AnimationEntry entry = new AnimationEntry(source);
        // The Class id is read after the entry's constructor has consumed its own fields, so it
        // must sit after them in the parcel.
        entry.animationId = (Class) source.readSerializable();
        return entry;
      }
      case 4: {
        TemplateEventEntry entry = new TemplateEventEntry(source);
        // An int position and then the event name follow the entry's own fields, in that order.
        entry.templatePostionIndex = source.readInt();
        entry.eventName = source.readString();
        return entry;
      }
      case 5:
        return new UIConfigScreenOrientation(source);
      case 6:
        return new UiConfigComposition(source);
      case 7:
        return new UiConfigMainMenu(source);
      case 8:
        return new UiConfigTheme(source);
      case 9:
        return new UiConfigTrim(source);
      case 10:
        return new b_2(source);
      case 11: {
        d_2 item = new d_2(source);
        // After reading, f and g are reset to -1 and e is taken from d cast to c_2, so these
        // fields are not restored from the parcel.
        item.f = -1f;
        item.g = -1f;
        item.e = (c_2) item.d;
        return item;
      }
      case 12:
        return new c_2(source);
      case 13: {
        e_2 item = new e_2(source);
        item.f = false;
        ClassLoader classLoader = AbstractIdItem.class.getClassLoader();
        // A length-prefixed list follows: a count, then that many values read with readValue and
        // the AbstractIdItem class loader; a count of 3 gives three reads and a three-item list.
        int limit = source.readInt();
        // A negative count aborts with a RuntimeException; zero yields an empty list.
        if (limit < 0) {
          throw new RuntimeException("Is required to be not null");
        }
        DataSourceIdItemList dataSourceIdItemList = new DataSourceIdItemList(limit);
        while (limit > 0) {
          dataSourceIdItemList.add((AbstractIdItem) source.readValue(classLoader));
          limit--;
        }
        item.e = dataSourceIdItemList;
        return item;
      }
      case 14:
        return new f_2(source);
      case 15:
        return new g_2(source);
      case 16:
        return new h_2(source);
      case 17: {
        i_2 item = new i_2(source);
        // g and h are set to 1 after construction instead of being read.
        item.g = 1;
        item.h = 1;
        return item;
      }
      case 18:
        return new j_2(source);
      case 19:
        return new k_2(source);
      case 20:
        return new l_2(source);
      case 21:
        return new DataSourceIdItemList(source);
      case 22:
        // Built without reading the parcel, so nothing is consumed for this code.
        return new VideoComposerView.VideoAddItem();
      case 23:
        // Code 23 cannot be rebuilt from a parcel; only newArray handles it.
        throw new NotImplementedError("An operation is not implemented.");
    }
    // Any code without a case, such as a negative one or 24, reads a LinkedArrayList.
    return new ly.img.android.pesdk.utils.LinkedArrayList(source);
  }

  @Override
  public final Object[] newArray(int size) {
    // Element types mirror createFromParcel, except that code 2 uses the IntentArgs base type and
    // code 23 gives VideoItem arrays.
    switch (type) {
      case 0:
        return new StateHandler[size];
      case 1:
        return new ParcelRecord[size];
      case 2:
        return new IntentArgs[size];
      case 3:
        return new AnimationEntry[size];
      case 4:
        return new TemplateEventEntry[size];
      case 5:
        return new UIConfigScreenOrientation[size];
      case 6:
        return new UiConfigComposition[size];
      case 7:
        return new UiConfigMainMenu[size];
      case 8:
        return new UiConfigTheme[size];
      case 9:
        return new UiConfigTrim[size];
      case 10:
        return new b_2[size];
      case 11:
        return new d_2[size];
      case 12:
        return new c_2[size];
      case 13:
        return new e_2[size];
      case 14:
        return new f_2[size];
      case 15:
        return new g_2[size];
      case 16:
        return new h_2[size];
      case 17:
        return new i_2[size];
      case 18:
        return new j_2[size];
      case 19:
        return new k_2[size];
      case 20:
        return new l_2[size];
      case 21:
        return new DataSourceIdItemList[size];
      case 22:
        return new VideoComposerView.VideoAddItem[size];
      case 23:
        return new VideoComposerView.VideoItem[size];
    }
    return new ly.img.android.pesdk.utils.LinkedArrayList[size];
  }
}
