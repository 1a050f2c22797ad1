/*
 * Builds a DeviceInfo from a stored installation id, the Build fields and the app's version name.
 * current makes the id on its first call and saves it, so later calls return the same id.
 */
package device

import android.os.Build
import app.capsule2.SettingsStore
import com.velvetro.swishLive.SwishApplication
import java.util.UUID

/**
 * This device as it is recorded under its user (Users/{uid}/Devices/{deviceUID}).
 */
data class DeviceInfo(
    val deviceUID: String,
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val appVersion: String,
)

/**
 * Describes the device the app runs on; its id is made once per installation and kept in the
 * app's preferences.
 */
object DeviceInfoProvider {
    private const val DEVICE_UID_KEY = "deviceUID"

    @JvmStatic
    fun current(): DeviceInfo {
        val preferences = SettingsStore.preferences()
        val deviceUID = preferences.getString(DEVICE_UID_KEY, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(DEVICE_UID_KEY, it).apply() }
        val context = SwishApplication.appContext()
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        return DeviceInfo(deviceUID, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, appVersion)
    }
}
