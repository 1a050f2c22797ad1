package app.capsule2

import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.log.Logger

abstract class SdkSetup {
    companion object {
        /**
         * The logger is set up once, when the companion is first used; if Datadog starts later
         * this instance stays without a logger.
         */
        val remoteLogger: RemoteLogger = RemoteLogger().apply {
            // Only attach a Datadog logger when the SDK has already been started
            if (Datadog.isInitialized()) {
                logger = Logger.Builder().build()
                Datadog.setVerbosity(Log.DEBUG)
            }
        }
    }
}
