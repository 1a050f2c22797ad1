/*
 * Container that attaches the panel of every tool on a UiStateMenu's stack and forwards touches
 * only to its last-added child.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import menu.MenuItem;
import widgetbase.BaseWidgetView;

public class ToolContainer extends BaseWidgetView {
  public ToolContainer(Context context, AttributeSet attrs) {
    super(context, attrs, -1);
  }

  public final void attachTools(UiStateMenu menu) {
    for (MenuItem item : (Iterable<MenuItem>) menu.getToolStack()) {
      // This check means repeated calls attach only the panels not yet attached.
      if (!item.panel.isAttached()) {
        item.panel.attach(this);
      }
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // With no children, getChildAt(-1) returns null and the touch is reported as unhandled.
    View lastChild = getChildAt(getChildCount() - 1);
    return lastChild != null && lastChild.onTouchEvent(event);
  }
}
