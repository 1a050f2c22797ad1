/*
 * Captures the revertible state of a Settings object so it can be compared with another capture
 * and moved through a Parcel. Named revertible fields go into the map itself. An ImglySettings
 * also contributes settingsItems, one per entry in entry order, plus changeFlags. The companion
 * does the per-value work: copying by strategy, tagged parcel encoding and tolerant comparison.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package app.settingslist

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ly.img.pool.RelativeRect
import java.io.Serializable
import kotlin.math.abs
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.utils.LinkedArrayList as DataSourceArrayList

class SettingsSnapshot : HashMap<String, Any?> {
    val settingsClass: String
    var changeIgnoredKeys = HashSet<String>()
    var changeFlags: Array<Boolean>? = null
    var settingsItems: Array<Any?>? = null

    /**
     * Reports the item count when settingsItems exists, not the map size, which is why
     * writeToParcel writes super.size for the map.
     */
    override val size: Int get() { return if(settingsItems != null) settingsItems!!.size else super.size}

    @Suppress("UNCHECKED_CAST")
    constructor(layerSettings: Settings<*>) {
        settingsClass = layerSettings::class.java.toString()

        // Values whose strategy yields null, such as NONE or a null field, are left out of the
        // map. Marker keys are still stored, but differsFrom skips them.
        for((key, value) in layerSettings.revertibleFields) {
            try {
                revertValue(key.get(layerSettings), value.strategy)?.let {
                    if (value.isNonHasChangesMarker)
                        changeIgnoredKeys.add(key.name)
                    put(key.name, it)
                }
            } catch (e: IllegalAccessException) {
                Log.w("Settings", "Value \"${key.name}\" is not readable.", e)
            }
        }

        if(layerSettings is ImglySettings) {
            val entries = layerSettings.entries
            settingsItems = Array(entries.size) {
                val item = entries[it]
                if(item.valueType == null)
                    ValueHolder(item.revertedValue)
                else
                    item.revertedValue
            }
            changeFlags = layerSettings.lazyEntries.value
        }
    }

    /**
     * Reads in the order writeToParcel writes: class name, ignored keys, change flags, a counted
     * run of key/value pairs, then an item count where -1 means no settingsItems.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel): super() {
        settingsClass = parcel.readString() as String
        changeIgnoredKeys = parcel.readSerializable() as HashSet<String>
        changeFlags = parcel.readSerializable() as Array<Boolean>?
        for (i in 0 until parcel.readInt()) {
            put(parcel.readString() as String, readValue(parcel))
        }
        val valueItemCount  = parcel.readInt()
        if(valueItemCount != -1) {
            settingsItems = Array(valueItemCount) {
                readValue(parcel)
            }
        }
    }

    /**
     * A null target always differs. Map fields compare key by key, except ignored keys.
     * settingsItems count only at indices whose change flag is true; for example, flags [true,
     * false] make a change at index 1 invisible.
     */
    fun differsFrom(targetRaw: SettingsSnapshot?): Boolean {
        val target = targetRaw ?: return true
        if (entries.size != target.entries.size)
            return true

        for (i in entries) {
            if(i.key in changeIgnoredKeys)
                continue
            val tv = i.value
            val ov = target[i.key]
            if (valuesDiffer(tv, ov))
                return true
        }


        settingsItems?.let { settingsItems ->
            for (i in settingsItems.indices) {
                if (changeFlags!![i] && valuesDiffer(settingsItems[i], target.settingsItems!![i]))
                    return true
            }
        }

        return false
    }

    fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(settingsClass)
        dest.writeSerializable(changeIgnoredKeys)
        dest.writeSerializable(changeFlags)
        dest.writeInt(super.size)
        for (item in entries) {
            dest.writeString(item.key)
            writeValue(item.value, dest, flags)
        }
        // -1 marks missing settingsItems, and the Parcel constructor turns it back into null.
        when(val valueItems = settingsItems) {
            is Array<*> -> {
                dest.writeInt(valueItems.size)
                for (item in valueItems) {
                    writeValue(item, dest, flags)
                }
            }
            null -> {
                dest.writeInt(-1)
            }
        }
    }

    companion object {
        const val FORMAT_VERSION = 0

        /**
         * Copies by writing the value into a fresh Parcel and reading it back with the value's
         * class loader, so it only works for types Parcel.writeValue supports. Null stays null.
         */
        fun deepCopy(value: Any?): Any? {
            value?.let {
                val parcel = Parcel.obtain()
                parcel.writeValue(it)
                parcel.setDataPosition(0)
                val valueClone = parcel.readValue(it::class.java.classLoader)
                parcel.recycle()
                return valueClone
            }
            return null
        }

        /**
         * Turns a live value into its snapshot form. NONE and null give null, PRIMITIVE shares the
         * value, CLONE_REVERT and REVERTIBLE_INTERFACE deep-copy it, and SETTINGS_LIST_REVERT
         * wraps each layer in a SettingsListHistoryItem. A non-list under SETTINGS_LIST_REVERT
         * throws.
         */
        @Suppress("UNCHECKED_CAST")
        fun revertValue(value: Any?, strategy: RevertStrategy): Any? {
            value ?: return null
            return when (strategy) {
                RevertStrategy.NONE -> null
                RevertStrategy.PRIMITIVE -> value
                RevertStrategy.CLONE_REVERT -> deepCopy(value)
                RevertStrategy.SETTINGS_LIST_REVERT -> if (value is List<*>) {
                    (value as List<AbsLayerSettings>).map {
                        SettingsListHistoryItem(it)
                    }
                } else {
                    throw RuntimeException("SETTINGS_LIST_REVERT Strategy for type ${value::class.java.toString()} is not possible")
                }
                RevertStrategy.REVERTIBLE_INTERFACE -> {
                    val revertibleField = (value as LinkedListContract) as DataSourceArrayList<Any?>
                    deepCopy(revertibleField) as DataSourceArrayList<Any?>
                }
                else -> throw NotImplementedError("Strategy: ${strategy.name}")
            }
        }

        /**
         * Mirrors writeValue: a 0 byte means null, otherwise the written class picks the decoding.
         * Marker types come back as NullValue.INSTANCE, and lists are rebuilt element by element
         * through their no-arg constructor.
         */
        @Suppress("UNCHECKED_CAST")
        fun readValue(source: Parcel): Any? {
            if (source.readByte() == 0.toByte()) {
                return null
            }

            val valueType = source.readSerializable() as Class<*>
            return when {
                NonRevertibleMarker::class.java.isAssignableFrom(valueType) -> NullValue.INSTANCE
                List::class.java.isAssignableFrom(valueType) -> {
                    try {

                        val newInstance = valueType.newInstance() as MutableList<Any?>
                        for (i in 0 until source.readInt()) {
                            newInstance += readValue(source)
                        }
                        newInstance
                    } catch (e: IllegalAccessException) {
                        throw IllegalStateException("List implementation must have a default constructor!", e)
                    } catch (e: InstantiationException) {
                        throw IllegalStateException("List implementation must have a default constructor!", e)
                    }
                }
                SettingsListHistoryItem::class.java.isAssignableFrom(valueType) -> {
                    SettingsListHistoryItem(source)
                }
                Parcelable::class.java.isAssignableFrom(valueType) -> source.readParcelable(valueType.classLoader)
                else -> source.readSerializable()
            }
        }

        /**
         * Deep comparison used by differsFrom. Lists, maps and sets compare element-wise, layer
         * settings only by class, and nested Settings through a fresh snapshot of each. Numbers,
         * or values whose text parses as a number, compare within 0.0001.
         */
        fun valuesDiffer(tv: Any?, ov: Any?): Boolean {
            if ((tv == null || ov == null) && tv !== ov) // exactly one of both is null
                return true
            if (tv is List<*> && ov is List<*>) {
                if (tv.size != ov.size)
                    return true
                for (i in tv.indices) {
                    if (valuesDiffer(tv[i], ov[i]))
                        return true
                }
            } else if (tv is Map<*, *> && ov is Map<*, *>) {
                if (tv.size != ov.size)
                    return true
                // Only tv's keys are walked; since the sizes are equal, a key missing from ov
                // reads as null there.
                for (key in tv.keys) {
                    if (valuesDiffer(tv[key], ov[key]))
                        return true
                }
            } else if (tv is Set<*> && ov is Set<*>) {
                if (tv.size != ov.size)
                    return true
                for (i in tv) {
                    if (!ov.contains(i))
                        return true
                }
            } else if (tv is AbsLayerSettings && ov is AbsLayerSettings) {
                return tv::class.java != ov::class.java
            } else if (tv is Settings<*> && ov is Settings<*>) {
                return tv::class.java != ov::class.java || SettingsSnapshot(tv).differsFrom(SettingsSnapshot(ov))
            } else if (tv is NonRevertibleMarker && ov is NonRevertibleMarker) {
                return if (tv is ValueHolder && ov is ValueHolder) {
                    tv != ov
                } else {
                    false
                }
            } else if (tv != ov) {
                // For example, 1.00002 and "1.0" both become numbers that differ by 0.00002, so
                // they count as equal.
                var tNumber = tv as? Number ?: tv.toString().toDoubleOrNull()
                var oNumber = ov as? Number ?: ov.toString().toDoubleOrNull()
                if (tNumber != null && oNumber != null && abs(tNumber.toDouble() - oNumber.toDouble()) <= 0.0001)
                    return false

                if (tv is RelativeRect && ov is RelativeRect) {
                    // RelativeRects count as equal when every edge is within 0.001. Any other
                    // unequal pair is a difference.
                    if (tv !== ov && (ov == null || RelativeRect::class.java != ov::class.java || !(abs(ov.left - tv.left) <= 0.001f) || !(abs(ov.top - tv.top) <= 0.001f) || !(abs(ov.right - tv.right) <= 0.001f) || !(abs(ov.bottom - tv.bottom) <= 0.001f)))
                        return true
                } else
                    return true
            }
            return false
        }

        /**
         * Writes a presence byte, then the value's class, then a type-specific body.
         * NonRevertibleMarker values write no body, and readValue depends on this exact layout.
         */
        fun writeValue(value: Any?, dest: Parcel, flags: Int) {
            if(value == null) {
                dest.writeByte(0)
                return
            }
            dest.writeByte(1)
            dest.writeSerializable(value::class.java)
            when (value) {
                is NonRevertibleMarker -> {
                }
                is List<*> -> {
                    dest.writeInt(value.size)
                    for (item in value)
                        writeValue(item, dest, flags)
                }
                is SettingsListHistoryItem -> {
                    // History items write their layer class, then a parcelable slot that may hold
                    // null, then a flag byte followed by the saved snapshot when one exists.
                    dest.writeSerializable(value.layerSettingsClass)
                    // Layer settings are written only when neither isUiLayer() nor isDisabled() is true; otherwise
                    // a null parcelable keeps the layout fixed.
                    value.layerSettings?.let { layerSettings ->
                        if (!layerSettings.isUiLayer() && !layerSettings.isDisabled())
                            dest.writeParcelable(layerSettings, flags)
                        else
                            dest.writeParcelable(null, flags)
                    } ?: dest.writeParcelable(null, flags)
                    value.saveState?.let {
                        dest.writeByte(1)
                        it.writeToParcel(dest, flags)
                    } ?: dest.writeByte(0)
                }
                is Parcelable -> dest.writeParcelable(value, flags)
                is Serializable -> dest.writeSerializable(value)
                else -> {
                    throw IllegalStateException("Unsupported type in parcel. Value dump item should be either serializable, parcelable or persistent = false: type = ${value::class.java.toString()}")
                }
            }
        }
    }
}
