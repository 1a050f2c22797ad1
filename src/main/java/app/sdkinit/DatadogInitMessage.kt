/*
 * Supplies one of two fixed SDK initialization messages. Kind 0 gives the already-initialized
 * text, any other kind gives the instance-ID failure text, and the companion holds one of each.
 */
package app.sdkinit

class DatadogInitMessage(private val kind: Int) : Function0<String> {

    override fun invoke(): String {
        return if (kind == 0) {
            "The Datadog library has already been initialized."
        } else {
            "Cannot create SDK instance ID, stopping SDK initialization."
        }
    }

    companion object {
        val datadogInitMessage: DatadogInitMessage = DatadogInitMessage(0)
        val datadogInitMessageAlt: DatadogInitMessage = DatadogInitMessage(1)
    }
}
