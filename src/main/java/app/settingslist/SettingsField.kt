package app.settingslist

import android.util.Log
import authorization.Feature
import callbacks.SettingsDelegate
import enums.EffectStateIndex
import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.utils.DataSourceArrayList

class SettingsField(val settings: ImglySettings, var value: Any?, val valueType: Class<*>?, val revertStrategy: RevertStrategy,
                    val nonHasChangesMarker: Boolean, val dependentKeys: Array<String>, val licenseFeature: Feature,
                    val beforeGet: SettingsDelegate?, val afterGet: SettingsDelegate?, val beforeSet: SettingsDelegate?, val afterSet: SettingsDelegate?) {

    val initialValue: Any? = value

    var licenseState = 3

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
        (settings.s.getOrNull(settings.q.size) as ParcelableValue?)?.let {
            restoreValue(it)
            settings.s.set(settings.q.size, null)
        }
        // The field's position in settings.q is its index, which snapshots and change flags rely
        // on.
        settings.q.add(this)
        settings.t = settings.t || revertStrategy != RevertStrategy.NONE
    }

    operator fun getValue(thisRef: Settings<*>, property: KProperty<*>): Any? {
        // License states 1 and 3 expose the current value; any other state returns the initial
        // value.
        return if (licenseState == 1 || licenseState == 3) value else initialValue
    }

    @Suppress("UNCHECKED_CAST")
    fun restoreValue(parcelable: ParcelableValue) {
        valueType?.let {
            value = if (Collection::class.java.isAssignableFrom(it)) {
                val newInstance = when {
                    // The List interface cannot be instantiated, so an ArrayList stands in for it.
                    it.name == "java.util.List" -> ArrayList::class.java.newInstance()
                    else -> it.newInstance()
                } as MutableCollection<Any?>

                (parcelable.value as? Collection<Any?>)?.let { newInstance.addAll(it) }
                newInstance
            } else {
                parcelable.value
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun revertTo(newValueRaw: Any?) {
        val finallyAfter = afterSet
        beforeSet?.invoke()
        try {
            val newValue = if (revertStrategy == RevertStrategy.CLONE_REVERT) {
                SettingsSnapshot.deepCopy(newValueRaw)
            } else {
                newValueRaw
            }
            val oldValue = value
            // The existing list is refilled in place, so holders of that list see the reverted
            // entries.
            if (revertStrategy == RevertStrategy.SETTINGS_LIST_REVERT) {
                val oldValueList = oldValue as MutableList<Settings<*>>
                val newValueList = newValueRaw as List<Any?>
                oldValueList.clear()
                for (state in newValueList)
                    if (state is SettingsListHistoryItem) {
                        state.saveState?.let { state.layerSettings.p(it) }
                        oldValueList.add(state.layerSettings)
                    }
            } else if (revertStrategy == RevertStrategy.REVERTIBLE_INTERFACE) {
                if (oldValue is LinkedListContract) {
                    (oldValue as DataSourceArrayList<Any?>).i(newValue as DataSourceArrayList<Any?>)
                }
            } else if (revertStrategy != RevertStrategy.NONE)
                value = newValue
        } finally {
            finallyAfter?.invoke()
        }
    }

    operator fun setValue(thisRef: Settings<*>, property: KProperty<*>, value: Any?) {
        // licenseState holds the position of the licence state plus one
        when (EffectStateIndex.ordinal(licenseState)) {
            1 -> Log.i("IMGLY", "INFO: Your current licence, doesn't allow editing ${thisRef::class.java.simpleName}. Your changes are ignored")
            0 -> {
                this.value = value
                for(key in dependentKeys)
                    settings.a(key, false)
            }
            2 -> { this.value = value }
        }
    }
}
