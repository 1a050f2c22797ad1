/*
 * Collects the speed test's result flow and writes each outcome into the fragment's views. A
 * Success carries a Measurement whose value is read as bytes per second; it picks one of four
 * quality setters and shows the rate in kilobits per second. A Failure clears the result text and
 * shows the failure message. Any other value returns early, before the controls group is made
 * visible.
 */
package handlers

import android.view.View
import app.capsule.Quality
import app.capsule.QualityCompanion
import app.capsule2.Failure
import app.capsule2.Success
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import kotlinx.coroutines.flow.FlowCollector
import network.http.Measurement

/**
 * Shows the speed test's outcome on its screen ([kind] 5): a result selects the quality the upload rate allows
 * ([QualityCompanion.fromRate]) and shows the rate; an error says the test failed. Either way the quality choice
 * comes back; while the test runs nothing changes.
 */
class ErrorHandler(private val fragment: SpeedTestFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // With a null binding the value is dropped and nothing changes.
        val binding = fragment.binding ?: return
        when (value) {
            is Success<*> -> {
                // toLong drops any fraction of the measured rate.
                val bytesPerSecond = (value.value as Measurement).decimalValue.toLong()
                when (QualityCompanion.fromRate(bytesPerSecond)) {
                    Quality.ULTRA_HIGH -> fragment.setQualityUltraHigh()
                    Quality.HIGH -> fragment.setQualityHigh()
                    Quality.MEDIUM -> fragment.setQualityMedium()
                    else -> fragment.setQualityLow()
                }
                // Bytes per second to kilobits with integer division: 250000 gives 2000, and 1999
                // gives 15992 / 1000 = 15.
                binding.resultText.text = (bytesPerSecond * 8 / 1000).toString()
                binding.statusText.text = fragment.getString(R.string.speed_test_done)
            }
            is Failure -> {
                binding.resultText.text = ""
                binding.statusText.text = fragment.getString(R.string.speed_test_failed)
            }
            else -> return
        }
        // Reached by both Success and Failure, never by the early return.
        binding.controlsGroup.visibility = View.VISIBLE
    }
}
