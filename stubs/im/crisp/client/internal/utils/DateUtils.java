// Stand-in for the Crisp chat SDK's date helpers (not served by any registry): the member the chat cache calls.
package im.crisp.client.internal.utils;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    /** Whether both dates fall on the same day of the device's calendar. */
    public static boolean isSameDay(Date first, Date second) {
        Calendar one = Calendar.getInstance();
        one.setTime(first);
        Calendar two = Calendar.getInstance();
        two.setTime(second);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }
}
