package app.capsule2

import com.datadog.android.log.Logger

/**
 * The remote log service's logger, once [SdkSetup] has attached one (only when the service's SDK
 * was started); the signed-in user's attributes are added to it.
 */
class RemoteLogger {
    var logger: Logger? = null
}
