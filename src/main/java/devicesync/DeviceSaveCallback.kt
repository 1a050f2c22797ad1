/*
 * A single shared instance logs a fixed success line whatever result it is given, and it never
 * reads the result itself.
 */
package devicesync

import logging.Log2

/**
 * Logs that the device record of a new account was written; one shared instance.
 */
class DeviceSaveCallback private constructor() : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        Log2.logger.log("manageSignUp: sendDeviceData: success")
    }

    companion object {
        @JvmField
        val INSTANCE = DeviceSaveCallback()
    }
}
