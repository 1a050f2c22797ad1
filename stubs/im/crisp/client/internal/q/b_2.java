// Stand-in for the Crisp chat SDK's internal picker-choice view (not served by any registry); only the merged click
// lambda in app/permission/ViewClickListener (its default kind) names it. No chat runs: a click does nothing.
package im.crisp.client.internal.q;

import android.view.View;

import im.crisp.client.internal.h.c_2;

public class b_2 {
    /** A click on one choice of the picker. */
    public static void a(b_2 picker, c_2.a_2 choice, View view) {
    }
}
