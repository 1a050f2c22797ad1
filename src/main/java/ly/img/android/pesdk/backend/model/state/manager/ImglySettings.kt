/*
 * Manages a list of entry fields: they are parcelled as ParcelableValue wrappers after the
 * parent's data and read back by index. Each entry gets a LicenseState when attached, and only
 * writable entries count as changes.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import authorization.Feature
import app.settingslist.ChangeFlagsCollector
import app.settingslist.ParcelableValue
import app.settingslist.SettingsField

abstract class ImglySettings : Settings<Enum<*>> {
  internal var forceRevertible: Boolean = false
  internal val entries = ArrayList<SettingsField<Any?>>()
  internal val lazyEntries = lazy(ChangeFlagsCollector(this))
  /**
   * Holds values read from a parcel in write order; index n belongs to the nth entry and is set to
   * null once restored.
   */
  internal val parcelables = ArrayList<ParcelableValue?>()

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // The count goes first so the parcel constructor knows how many values to read back.
    dest.writeInt(entries.size)
    entries.forEach {
      val parcelableValue = ParcelableValue(it)
      dest.writeParcelable(parcelableValue, 0)
    }
  }

  constructor() : super()
  @Suppress("UNCHECKED_CAST", "TYPE_MISMATCH")
  constructor(parcel: Parcel?) : super(parcel) {
    if (parcel != null) {
      val cl = ParcelableValue::class.java.classLoader
      val size = parcel.readInt()
      (0 until size).forEach {
        parcelables.add(parcel.readParcelable(cl))
      }

      entries.forEachIndexed { index, field ->
        field.restoreValue(parcelables[index]!!)
        parcelables[index] = null
      }
    }
  }

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  override fun onAttached() {
    entries.forEach { item ->
      if (item.settings.isEntryRevertible(item.licenseFeature)) {
        item.licenseState = LicenseState.WRITE
      } else {
        item.value = null
        item.licenseState = LicenseState.IGNORED
      }
    }
  }

  override fun hasChanges(): Boolean {
    val size1 = entries.size
    for (n in 0 until size1) {
      val entry = entries[n]
      when (entry.licenseState) {
        LicenseState.WRITE -> {
          // Example: a WRITE entry with the marker set, initial value 0 and value 5 reports a
          // change; IGNORED and READ entries never do.
          if (entry.nonHasChangesMarker && entry.initialValue != entry.value) {
            return true
          }
        }
        LicenseState.IGNORED, LicenseState.READ -> continue
      }
    }
    return false
  }

  open fun isRevertibleState(): Boolean {
    return true
  }

  open fun isEntryRevertible(feature: Feature?): Boolean {
    return isRevertibleState()
  }
}
