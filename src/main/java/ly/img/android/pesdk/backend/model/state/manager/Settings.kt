package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import authorization.ExportListener as ConfigType
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.utils.LinkedArrayList
import parcels.ParcelSupport as StreamMode
import app.settingslist.NullValue
import app.settingslist.SettingsListHistoryItem
import app.settingslist.SettingsSnapshot
import app.settingslist.StateHandler
import app.settingslist.StateHolder
import app.settingslist.ValueHolder

abstract class Settings<EventEnum : Enum<*>> : StateHolder, Cloneable, Parcelable {

  val simpleName: String = this.javaClass.simpleName
  val revertedStateKey = simpleName + ".STATE_REVERTED"

  /**
   * Fields of this settings class annotated with [RevertibleField], collected by [scanRevertibleFields].
   */
  val revertibleFields = ConcurrentHashMap<Field, RevertibleField>()

  private var savedState: SettingsSnapshot? = null
  private var copyFlag = false
  private val lock = ReentrantLock(true)
  private val changedKeys = HashSet<String>()
  private var revertible: Boolean = scanRevertibleFields()

  constructor() : super()

  constructor(parcel: Parcel?) : super() {
    if (parcel != null) {
      val clazz = javaClass
      val readClass = parcel.readSerializable() as Class<*>

      // The class written into the parcel must match the class being read, otherwise the read
      // position is out of step with the data.
      if (readClass != clazz) {
        StreamMode.lock.withLock {
          throw RuntimeException("Parcel Series is broken $readClass != $clazz, maybe an issue in ${StreamMode.threadClassMap[Thread.currentThread()]}")
        }
      }
      StreamMode.lock.withLock {
        // The class being read is recorded per thread, so a later mismatch error can name where
        // the stream broke.
        StreamMode.threadClassMap[Thread.currentThread()] = clazz
      }
      configType = parcel.readSerializable() as ConfigType?
    }

    if (parcel != null) {
      // The changed keys come after the superclass data and the ImglySettings entries are read
      // after this, mirroring writeToParcel.
      for (n in 0 until parcel.readInt()) {
        changedKeys.add(parcel.readString()!!)
      }
    }
  }

  constructor(@Suppress("UNUSED_PARAMETER") marker: Int) : super()

  /**
   * Collects the names of the sub keys of this settings class, so that [revert] can dispatch them again.
   */
  final override fun dispatchEvent(eventName: String, calledFromParent: Boolean) {
    // Only sub keys of this class are recorded, such as "Name.x" or "Name_x"; the reverted key
    // itself and the bare class name are skipped, so revert never re-collects its own event.
    if (eventName.startsWith(simpleName) &&
      eventName.length > simpleName.length &&
      eventName != revertedStateKey &&
      (eventName[simpleName.length] == '.' || eventName[simpleName.length] == '_')) {

      lock.lock()
      changedKeys.add(eventName)
      lock.unlock()
    }

    super.dispatchEvent(eventName, calledFromParent)
  }

  override fun attachToHolder(stateHandler: StateHandler) {
    super.attachToHolder(stateHandler)
    revertible = scanRevertibleFields()
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeInt(changedKeys.size)
    changedKeys.forEach {
      dest.writeString(it)
    }
  }

  /**
   * Copies made by copy() report as disabled, and revert does nothing on them.
   */
  final override fun isDisabled() = copyFlag

  /**
   * Creates a [SettingsSnapshot] of this [Settings] instance.
   *
   * @return a new snapshot or null, if this instance is not revertible
   */
  fun createMemento(): SettingsSnapshot? = if (revertible) SettingsSnapshot(this) else null

  /**
   * Clones this [Settings] and marks the clone as a copy; returns this instance if cloning fails.
   */
  fun copy(): Settings<*> {
    return try {
      val clone = this.clone() as Settings<*>
      clone.copyFlag = true
      clone
    } catch (ignore: CloneNotSupportedException) {
      this
    }
  }

  /**
   * Return true when there are changes
   */
  abstract fun hasChanges(): Boolean

  /**
   * Called once after the settings are attached to their settings list.
   */
  open fun onCreate() {
  }

  /**
   * True when the settings hold values other than their defaults.
   */
  open fun hasNonDefaults(): Boolean = false

  /**
   * False when the feature these settings belong to is not available.
   */
  open fun isFeatureEnabled(): Boolean = true

  /**
   * Tries to revert the settings state to the given snapshot, without replacing the instance.
   * Dispatches all collected sub keys and the reverted key if something has changed.
   *
   * @param sourceState is the snapshot this instance should become
   */
  @Suppress("UNCHECKED_CAST")
  open fun revert(sourceState: SettingsSnapshot?) {
    // A copy is never reverted.
    if (copyFlag) return
    if (!revertible) {
      throw RuntimeException("\n The Settings class \"${javaClass}\" is not revertible please check #isRevertible()")
    }

    if (sourceState != null) {
      var stateWasChanged = false
      /*
       * Compare every revertible field with the snapshot and restore the ones that differ
       */
      revertibleFields.forEach { entry ->
        val key = entry.key
        val data = entry.value
        // Fields marked only as change markers are compared nowhere and never restored.
        if (data.isOnlyHasChangesMarker) {
          return@forEach
        }
        try {
          val savedValue = sourceState.get(key.name)
          val currentClone = key.get(this)

          if (!SettingsSnapshot.valuesDiffer(currentClone, savedValue)) {
            return@forEach
          }
          stateWasChanged = true
          when {
            data.strategy == RevertStrategy.CLONE_REVERT -> {
              key.set(this, SettingsSnapshot.deepCopy(savedValue))
            }
            data.strategy == RevertStrategy.REVERTIBLE_INTERFACE -> {
              (currentClone as LinkedArrayList<Any?>?)?.replaceContents(savedValue as LinkedArrayList<Any?>)
            }
            data.strategy == RevertStrategy.SETTINGS_LIST_REVERT -> {
              (savedValue as? List<*>)?.let { sourceList ->
                (key.get(this) as MutableList<Any?>?)?.let { currentList ->
                  currentList.clear()
                  sourceList.forEach { sourceItem ->
                    (sourceItem as? SettingsListHistoryItem)
                      ?.let { settingsList ->
                        settingsList.saveState?.let {
                          settingsList.layerSettings.revert(it)
                        }
                        currentList.add(settingsList.layerSettings)
                      }
                  }
                }
              }
            }
            else -> {
              // A null snapshot value is not written into a primitive field, since that set would
              // fail.
              if (!key.type.isPrimitive || savedValue != null) {
                key.set(this, savedValue)
              }
            }
          }
        } catch (e: IllegalAccessException) {
          Log.w("Settings", "Value \"" + key.name + "\" is not revertible.", e)
        }
      }

      if (this is ImglySettings) {
        val dump = sourceState.settingsItems
        var entriesWereChanged = false

        // Snapshot items are stored in the same order as the entries
        entries.forEachIndexed { n, field ->
          val any = dump!![n]
          // A NullValue means nothing was saved for that entry, and it is left unchanged.
          if (any is NullValue) return@forEachIndexed

          if (any is ValueHolder) {
            field.revertTo(any.value)
          } else {
            field.revertTo(any)
          }
          entriesWereChanged = true
        }

        // Events are dispatched only when at least one field or entry was restored.
        if (!stateWasChanged && !entriesWereChanged) return
      } else if (!stateWasChanged) {
        return
      }

      lock.lock()
      // The keys are copied under the lock because dispatchEvent can add to changedKeys while
      // iterating.
      val keys = HashSet(changedKeys)
      lock.unlock()
      keys.forEach {
        dispatchEvent(it, true)
      }

      // The reverted key is dispatched last, after all sub keys.
      dispatchEvent(revertedStateKey, false)
    } else {
      Log.w("Settings", "A revert without a saveState are ignored.")
    }
  }

  /**
   * Saves the state of this instance as a snapshot in the [HistoryState]
   * settings class
   */
  fun saveState() {
    // A snapshot is registered only once, before initialization, and only for revertible settings.
    if (!initialized && revertible) {
      savedState = SettingsSnapshot(this)
      getOrCreateSettings(HistoryState::class.java).let {
        it.registerState(javaClass, savedState!!)
      }
    }
  }

  /**
   * Scans the declared fields of the current class and collects all fields annotated with
   * [RevertibleField]. The revertibleFields can also be empty.
   *
   * @return if the [Settings] instance is revertible (at least one field is annotated as [RevertibleField],
   * or an [ImglySettings] is forced to be revertible)
   */
  fun scanRevertibleFields(): Boolean {
    javaClass.declaredFields.forEach { field ->
      try {
        var hasFound = false
        var key: RevertibleField? = null
        for (annotation in field.declaredAnnotations) {
          if (annotation.annotationClass.java == RevertibleField::class.java) {
            hasFound = true
            key = annotation as RevertibleField
            break
          }
        }
        if (hasFound) {
          // Private annotated fields are made accessible so revert can read and write them by
          // reflection.
          field.isAccessible = true
          revertibleFields[field] = key!!
        }
      } catch (e: Exception) {
        Log.w("Settings", "ValueField \"" + field.name + "\" is not revertible.", e)
      }
    }
    // Called from the property initializer and again on attach, so the result reflects fields and
    // forceRevertible at that time.
    return revertibleFields.size > 0 || (this is ImglySettings && forceRevertible)
  }
}
