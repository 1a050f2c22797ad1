// Stand-in for the img.ly editor SDK's UI container view (not served by any registry).
package widgetbase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The relative layout the editor's own containers (tool container, progress view) are built on.
 */
public class BaseWidgetView extends RelativeLayout {
  public BaseWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, Math.max(defStyleAttr, 0));
  }
}
