/*
 * Holds home and away score labels; the constructor takes home first, and a swap would compile
 * unnoticed.
 */
package app.binding;

import android.widget.TextView;

public final class ScorePairHolder {
    public final TextView awayScore;
    public final TextView homeScore;

    public ScorePairHolder(TextView homeScore, TextView awayScore) {
        this.homeScore = homeScore;
        this.awayScore = awayScore;
    }
}
