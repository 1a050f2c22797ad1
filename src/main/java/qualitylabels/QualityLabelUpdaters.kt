/*
 * Subclasses of one abstract suspend action keep a quality level's bit-rate label and its stored
 * preference in step. Each subclass only picks the TextView, and the base fixes the preference key
 * through its constructor. invoke truncates the incoming Float once and uses that Int for both the
 * label and the stored value, so the two always agree. The label is read from the fragment's
 * binding at each call, so it follows whatever the binding holds at that moment.
 */
package qualitylabels

import android.widget.TextView
import app.capsule2.IdentifierType
import app.capsule2.SettingsStore
import com.velvetro.swishLive.ui.settings.advanced.quality.QualitySettingsFragment
import kotlin.coroutines.Continuation

/**
 * Shows a quality's new bit rate (kbit/s) in its label with [format] and stores it under [key].
 * [completion] is unused (the flow calls this action itself).
 */
abstract class QualityLabelUpdater(
    val fragment: QualitySettingsFragment,
    val format: String,
    val key: IdentifierType,
    completion: Continuation<*>?,
) : suspend (Float) -> Unit {

    abstract fun label(): TextView?

    override suspend fun invoke(value: Float) {
        // toInt truncates toward zero, so 2499.9 shows and stores 2499, and format must take one
        // integer argument such as %d. When the binding or the view is gone, the label is skipped
        // but the value is still stored.
        label()?.text = String.format(format, value.toInt())
        // apply changes the in-memory preferences at once and writes to disk in the background, so
        // this call never waits on the disk.
        SettingsStore.preferences().edit().putInt(key.key, value.toInt()).apply()
    }
}

/** The low quality's bit rate. */
class LowQualityLabelUpdater(fragment: QualitySettingsFragment, format: String, completion: Continuation<*>?) :
    QualityLabelUpdater(fragment, format, IdentifierType.BITRATE_QUALITY_LOW, completion) {
    override fun label(): TextView? = fragment.binding?.qualityLowValue
}

/** The medium quality's bit rate. */
class MediumQualityLabelUpdater(fragment: QualitySettingsFragment, format: String, completion: Continuation<*>?) :
    QualityLabelUpdater(fragment, format, IdentifierType.BITRATE_QUALITY_MED, completion) {
    override fun label(): TextView? = fragment.binding?.qualityMedValue
}

/** The high quality's bit rate. */
class HighQualityLabelUpdater(fragment: QualitySettingsFragment, format: String, completion: Continuation<*>?) :
    QualityLabelUpdater(fragment, format, IdentifierType.BITRATE_QUALITY_HIGH, completion) {
    override fun label(): TextView? = fragment.binding?.qualityHighValue
}

/** The ultra high quality's bit rate. */
class UltraHighQualityLabelUpdater(fragment: QualitySettingsFragment, format: String, completion: Continuation<*>?) :
    QualityLabelUpdater(fragment, format, IdentifierType.BITRATE_QUALITY_ULTRA_HIGH, completion) {
    override fun label(): TextView? = fragment.binding?.qualityUltraHighValue
}
