/*
 * Handles edited team-name text. invoke casts its argument to CharSequence and passes it to
 * applyTeamName. By kind, applyTeamName shows the name on the view for team A (kind 0) or team B
 * (any other kind), then stores it in shared preferences under the matching key.
 */
package app.teams

import android.view.View
import core.AppContext
import kotlin.jvm.internal.Lambda
import scoreboard.ScoreboardDelegate

class ScoreTextWatcher(val view: View?, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    fun applyTeamName(charSequence: CharSequence) {
        when (kind) {
            0 -> {
                val s = charSequence.toString()
                // A non-null view must be a ScoreboardDelegate, or the cast throws
                // ClassCastException before anything is saved.
                if (view != null) {
                    (view as ScoreboardDelegate).setTeamAName(s)
                }
                val preferences = AppContext.getContext().getSharedPreferences("SWISHLIVEPREFS", 0)
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putString("TeamAName", s)
                    // commit writes synchronously, so the name is stored before the handler
                    // returns.
                    editor.commit()
                }
            }
            else -> {
                val s = charSequence.toString()
                if (view != null) {
                    (view as ScoreboardDelegate).setTeamBName(s)
                }
                val preferences = AppContext.getContext().getSharedPreferences("SWISHLIVEPREFS", 0)
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putString("TeamBName", s)
                    editor.commit()
                }
            }
        }
    }
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> applyTeamName(p1 as CharSequence)
            else -> applyTeamName(p1 as CharSequence)
        }
    }
}
