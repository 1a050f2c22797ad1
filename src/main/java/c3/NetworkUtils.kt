/*
 * Checks only the active network's transport, and returns false when the system service or the
 * network's capabilities are unavailable; a device on mobile data alone reads false.
 */
package c3

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the device's active network goes through Wi-Fi; no active network counts as not connected.
 */
fun Context.isConnectedToWifi(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
}
