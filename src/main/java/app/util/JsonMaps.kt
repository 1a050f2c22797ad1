/*
 * Turns a JSONObject into nested Kotlin maps and lists by recursing through jsonValue;
 * LinkedHashMap keeps the order json.keys() gives.
 */
package app.util

import org.json.JSONArray
import org.json.JSONObject

/**
 * The plain map of a JSON object, as Firestore documents take it: nested objects become maps, arrays lists and
 * JSON null null.
 */
fun jsonObjectToMap(json: JSONObject): Map<String, Any?> {
    val map = LinkedHashMap<String, Any?>()
    for (key in json.keys()) {
        map[key] = jsonValue(json.get(key))
    }
    return map
}

private fun jsonValue(value: Any?): Any? = when (value) {
    // JSONObject.NULL becomes a real null, e.g. {"a":[1,{"b":null}]} gives a=[1, {b=null}].
    JSONObject.NULL -> null
    is JSONObject -> jsonObjectToMap(value)
    is JSONArray -> (0 until value.length()).map { jsonValue(value.get(it)) }
    else -> value
}
