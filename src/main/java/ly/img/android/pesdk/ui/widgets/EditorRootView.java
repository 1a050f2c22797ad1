/*
 * Root layout of the editor. It registers itself with the StateHandler found in its context while
 * attached to a window and unregisters on detach. A missing StateHandler is only logged, so the
 * view keeps working without one. While disabled it claims every touch, so no child receives
 * input.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler$StateHandlerNotFoundException;
import app.settingslist.StateHandler;

public class EditorRootView extends RelativeLayout {
  public EditorRootView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    // Starts enabled; EnabledStateRunnable later toggles this to block or allow input.
    setEnabled(true);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    try {
      // lets the compiler accept the catch clause below
      if (false) {
        throw (StateHandler$StateHandlerNotFoundException) null;
      }
      StateHandler.findInContext(getContext()).registerListener(this);
    } catch (StateHandler$StateHandlerNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    try {
      // lets the compiler accept the catch clause below
      if (false) {
        throw (StateHandler$StateHandlerNotFoundException) null;
      }
      StateHandler.findInContext(getContext()).unregisterListener(this);
    } catch (StateHandler$StateHandlerNotFoundException e) {
      e.printStackTrace();
    }
    // Unregisters before the superclass detach runs, mirroring onAttachedToWindow, which registers
    // after the superclass attach.
    super.onDetachedFromWindow();
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning true while disabled intercepts the gesture so no child sees it. When enabled, the
    // base touch handling decides.
    return !isEnabled() || super.onTouchEvent(event);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    return !isEnabled() || super.onTouchEvent(event);
  }
}
