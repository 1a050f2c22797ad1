/*
 * Reads the zoned shots back from the preferences as ZonedShot values, in the JSON array's order.
 */
package data

import android.content.Context
import org.json.JSONArray

/**
 * A framing the user keeps for the studio's camera: a name and the zoom level (RtpService.zoomLevel)
 * to go back to.
 */
data class ZonedShot(val name: String, val zoomLevel: Int)

/**
 * The zoned shots kept in the app's preferences ("SWISHLIVEPREFS", key "zonedShots", a JSON array of
 * {"name", "zoomLevel"}).
 */
object ZonedShotStorage {
    /** The kept shots; null when none were ever kept. */
    fun load(context: Context): List<ZonedShot>? {
        val json = context.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
            .getString("zonedShots", null) ?: return null
        // A stored string that isn't a JSON array, or an item missing its name or an integer
        // zoomLevel, makes JSONArray or the getters throw JSONException.
        val array = JSONArray(json)
        return (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            ZonedShot(item.getString("name"), item.getInt("zoomLevel"))
        }
    }
}
