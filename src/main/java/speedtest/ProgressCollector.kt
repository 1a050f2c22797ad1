/*
 * Adapts the speed-test library's listener callbacks to a channel-backed sender. Progress and
 * completion both turn the report into a Measurement of percent and byte rate before sending.
 * Errors are translated to the app's own error type.
 */
package speedtest

import errors.ConnectionErrorType
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.inter.ISpeedTestListener
import fr.bmartel.speedtest.model.SpeedTestError
import kotlinx.coroutines.channels.SendChannel
import network.http.Measurement

/**
 * The speed-test session's listener: hands its progress, result (the report's percentage and bytes per second) and
 * error to the screen's flow through [SpeedTestSender].
 */
class ProgressCollector(channel: SendChannel<Any?>) : ISpeedTestListener {
    private val sender = SpeedTestSender(channel)

    override fun onCompletion(report: SpeedTestReport) = sender.sendSpeedResult(measurement(report))

    override fun onProgress(percent: Float, report: SpeedTestReport) = sender.sendProgress(percent, measurement(report))

    /**
     * The mapping goes by ordinal, so ConnectionErrorType must list its values in SpeedTestError's
     * order; an ordinal past its end throws.
     */
    override fun onError(error: SpeedTestError, message: String?) =
        sender.sendErrorMessage(ConnectionErrorType.values()[error.ordinal], message)

    private fun measurement(report: SpeedTestReport) = Measurement(report.progressPercent, report.transferRateOctet)
}
