/*
 * Abstract base widget whose constructor calls its parent with two nulls and zero.
 */
package ly.img.android.pesdk.ui.widgets;

public abstract class BaseWidget extends widgetbase.BaseWidgetView {
    protected BaseWidget() {
        super(null, null, 0);
    }
}
