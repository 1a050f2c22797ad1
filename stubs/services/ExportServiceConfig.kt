// Stand-in for the img.ly editor SDK's export service settings (not served by any registry).
package services

import android.app.Service

/**
 * Whether the editor exports in a foreground service, and which. The app declares no export
 * service, so it is off.
 */
object ExportServiceConfig {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var serviceClass: Class<out Service> = Service::class.java
}
