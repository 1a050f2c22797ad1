/*
 * Backs one delegated property of an ImglySettings. On creation, the field registers itself at the
 * next index of settings.entries and restores any parcelable stored at that index. Reads and
 * writes are gated by licenseState. revertedValue and revertTo move the value into and out of
 * SettingsSnapshot according to revertStrategy, each wrapped in the optional before/after hooks.
 */
package app.settingslist

import android.util.Log
import authorization.Feature
import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.LicenseState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.utils.LinkedArrayList

class SettingsField<T>(val settings: ImglySettings, @JvmField var value: T, @JvmField val valueType: Class<*>?, val revertStrategy: RevertStrategy,
                    val nonHasChangesMarker: Boolean, val dependentKeys: Array<String>, val licenseFeature: Feature?,
                    val beforeGet: (() -> Unit)?, val afterGet: (() -> Unit)?, val beforeSet: (() -> Unit)?, val afterSet: (() -> Unit)?) {

    /**
     * This is captured before the init block restores a parcelled value, so it keeps the
     * constructor's value.
     */
    val initialValue: T = value

    var licenseState = LicenseState.READ

    /**
     * Builds the snapshot form through SettingsSnapshot.revertValue. afterGet is read once up
     * front and runs even if reverting throws.
     */
    val revertedValue: Any?
        get() {
            val finallyAfter = afterGet
            beforeGet?.invoke()
            try {
                return SettingsSnapshot.revertValue(value, revertStrategy)
            } finally {
                finallyAfter?.invoke()
            }
        }

    init {
        (settings.parcelables.getOrNull(settings.entries.size) as ParcelableValue?)?.let {
            restoreValue(it)
            settings.parcelables.set(settings.entries.size, null)
        }
        // The field's position in settings.entries is its index, which snapshots and change flags rely
        // on.
        settings.entries.add(this as SettingsField<Any?>)
        // Any field with a strategy other than NONE makes the whole settings object revertible,
        // and this line never clears the flag.
        settings.forceRevertible = settings.forceRevertible || revertStrategy != RevertStrategy.NONE
    }

    operator fun getValue(thisRef: Settings<*>, property: KProperty<*>): T {
        // WRITE and READ expose the current value; IGNORED returns the initial value.
        return if (licenseState != LicenseState.IGNORED) value else initialValue
    }

    @Suppress("UNCHECKED_CAST")
    fun restoreValue(parcelable: ParcelableValue) {
        // Without a valueType the value stays untouched. Collection types get a fresh instance
        // filled with the parcelled elements, and the List interface is created as ArrayList.
        valueType?.let {
            value = if (Collection::class.java.isAssignableFrom(it)) {
                val newInstance = when {
                    it.name == "java.util.List" -> ArrayList::class.java.newInstance()
                    else -> it.newInstance()
                } as MutableCollection<Any?>

                (parcelable.value as? Collection<Any?>)?.let { newInstance.addAll(it) }
                newInstance as T
            } else {
                parcelable.value as T
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun revertTo(newValueRaw: Any?) {
        val finallyAfter = afterSet
        beforeSet?.invoke()
        try {
            // CLONE_REVERT works on a private deep copy, so later edits leave the snapshot intact.
            val newValue = if (revertStrategy == RevertStrategy.CLONE_REVERT) {
                SettingsSnapshot.deepCopy(newValueRaw)
            } else {
                newValueRaw
            }
            val oldValue = value
            // The existing list object is kept: it is cleared and refilled with each history
            // item's layerSettings, first reverted to its saved state when one exists. Entries
            // that are not history items are dropped.
            if (revertStrategy == RevertStrategy.SETTINGS_LIST_REVERT) {
                val oldValueList = oldValue as MutableList<Settings<*>>
                val newValueList = newValueRaw as List<Any?>
                oldValueList.clear()
                for (state in newValueList)
                    if (state is SettingsListHistoryItem) {
                        state.saveState?.let { state.layerSettings.revert(it) }
                        oldValueList.add(state.layerSettings)
                    }
            } else if (revertStrategy == RevertStrategy.REVERTIBLE_INTERFACE) {
                if (oldValue is LinkedListContract) {
                    (oldValue as LinkedArrayList<Any?>).replaceContents(newValue as LinkedArrayList<Any?>)
                }
            } else if (revertStrategy != RevertStrategy.NONE)
                value = newValue as T
        } finally {
            finallyAfter?.invoke()
        }
    }

    operator fun setValue(thisRef: Settings<*>, property: KProperty<*>, value: T) {
        // Ordinal 0 stores the value and dispatches every dependent key. Ordinal 1 only logs and
        // discards the write. Ordinal 2 stores the value without dispatching.
        when (licenseState.ordinal) {
            1 -> Log.i("IMGLY", "INFO: Your current licence, doesn't allow editing ${thisRef::class.java.simpleName}. Your changes are ignored")
            0 -> {
                this.value = value
                for(key in dependentKeys)
                    settings.dispatchEvent(key, false)
            }
            2 -> { this.value = value }
        }
    }
}
