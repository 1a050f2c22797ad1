// Stand-in for the img.ly editor SDK's editor result values (not served by any registry).
package exports

import android.os.Bundle

/**
 * The extras of an editor result: the [bundle] they are written to and the key of each value.
 */
class ResultValues(@JvmField val bundle: Bundle) {

    /** Names one value of the result. */
    class Key(@JvmField val key: String)

    @JvmField
    val productKey = Key("EditorSDKResult.product")

    @JvmField
    val sourceUriKey = Key("EditorSDKResult.sourceUri")

    @JvmField
    val snapshotKey = Key("EditorSDKResult.settingsSnapshot")
}
