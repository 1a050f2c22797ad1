/*
 * Maps an OutputTarget to the Android runtime permissions to request for it. The choice depends on
 * the target and, for STUDIO, on the device API level.
 */
package app.capsule

import android.Manifest
import android.os.Build

internal object PermissionsHelper {

    fun getPermissions(type: OutputTarget): Array<String> {
        // The when is an expression with no else branch, so it must cover every OutputTarget; a
        // new target fails to compile until it is handled here.
        return when (type) {
            OutputTarget.STUDIO -> {
                // From TIRAMISU (API 33) on, posting notifications needs a runtime grant, and the
                // two storage permissions are not requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //33
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.POST_NOTIFICATIONS)

                } else {
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
            // BLUETOOTH asks only for fine location, on every API level.
            OutputTarget.BLUETOOTH -> {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

}
