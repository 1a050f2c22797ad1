/*
 * One-argument callback whose behavior is chosen by kind. Kind 0 casts its argument to
 * CharSequence and stores the text as the match title in shared preferences. Any other kind
 * overwrites a fixed set of fields on the object it receives. The companion holds one shared
 * instance of each kind.
 */
package app.teams

import android.graphics.Bitmap
import J4.A_2
import J4.t_2
import core.AppContext
import kotlin.jvm.internal.Lambda

class ScoreboardRoute : Lambda<Any>, (Any?) -> Any {
    val kind: Int

    constructor(kind: Int) : super(1) {
        this.kind = kind
    }
    override fun invoke(p0: Any?): Any {
        when (kind) {
            0 -> {
                val text = (p0 as CharSequence).toString()
                val preferences = AppContext.getContext().getSharedPreferences("SWISHLIVEPREFS", 0)
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putString("matchTitle", text)
                    editor.commit()
                }
            }
            else -> {
                // Fixed options for cropping the picked image
                val cropOptions = (p0 as t_2).b
                // These assignments replace whatever the caller set, so every call yields the same
                // configuration.
                cropOptions.d = true
                cropOptions.e = false
                cropOptions.k = A_2.ON
                cropOptions.u = 1
                cropOptions.v = 1
                cropOptions.t = true
                cropOptions.o0 = 200
                cropOptions.p0 = 200
                cropOptions.F0 = 5
                cropOptions.m0 = Bitmap.CompressFormat.PNG
            }
        }
        // Both branches return Unit, so the Any result carries no data.
        return Unit
    }

    public companion object {
        @JvmField
        val titleSaver = ScoreboardRoute(0)

        @JvmField
        val optionsConfigurer = ScoreboardRoute(1)
    }
}
