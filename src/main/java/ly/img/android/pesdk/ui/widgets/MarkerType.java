/*
 * Four marker kinds in ordinal order: SCROLL, START, TIME, END.
 */
package ly.img.android.pesdk.ui.widgets;

public enum MarkerType {
    SCROLL,
    START,
    TIME,
    END;
}
