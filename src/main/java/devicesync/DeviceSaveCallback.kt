package devicesync

import logging.Log2

/**
 * Logs that the device record of a new account was written.
 */
object DeviceSaveCallback : (Any?) -> Unit {
    @JvmField
    val INSTANCE = this

    override fun invoke(result: Any?) {
        Log2.logger.log("manageSignUp: sendDeviceData: success")
    }
}
