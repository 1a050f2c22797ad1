// Stand-in for the img.ly editor SDK's screen orientation mode (not served by any registry).
package orientation

import android.content.pm.ActivityInfo

/** How the editor screen picks its orientation; MANIFEST keeps the one the manifest declares. */
enum class Mode {
    MANIFEST;

    // w5-editor:
    /** The activity orientation (ActivityInfo) the mode asks for; MANIFEST asks for none of its own. */
    val activityOrientation: Int
        get() = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}
