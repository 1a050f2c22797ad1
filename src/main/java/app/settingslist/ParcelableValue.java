/*
 * Carries a settings field's type and value across a Parcel. The field constructor keeps the value
 * only when the field has a type. The parcel constructor and writeToParcel handle the type as a
 * serializable Class followed by the value, using SettingsSnapshot's companion helpers, and both
 * use the same order.
 */
package app.settingslist;

import common.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ParcelableValue implements Parcelable {
    public static final Parcelable.Creator CREATOR;
    public final Class type;
    public final Object value;

    public ParcelableValue(SettingsField value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.type = value.valueType;
        // With a null type the value is dropped, so a typeless field is always sent as null.
        this.value = this.type != null ? value.value : null;
    }

    public ParcelableValue(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        Serializable serializable = parcel.readSerializable();
        // A serializable that is not a Class, including null, leaves type null.
        this.type = (serializable instanceof Class) ? ((Class<?>) serializable) : null;
        this.value = SettingsSnapshot.Companion.readValue(parcel);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeSerializable(this.type);
        SettingsSnapshot.Companion.writeValue(this.value, dest, 0);
    }

    static {
        CREATOR = (Parcelable.Creator) new ParcelCreator(28);
    }
}
