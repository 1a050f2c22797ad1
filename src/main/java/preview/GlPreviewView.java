// Stand-in for the img.ly editor SDK's GL preview view (not served by any registry).
package preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.settingslist.StateHandler;
import ly.img.android.pesdk.backend.model.state.EditorShowState;

/**
 * The editor's preview area. The SDK renders the edited image into it with OpenGL; no renderer is
 * part of this build, so the view draws nothing and only gives access to the editor's show state.
 */
public class GlPreviewView extends FrameLayout {
  /**
   * Set when an export waits for this view to start it on its next frame.
   */
  public volatile boolean exportPending = false;

  /**
   * Layout inflation calls this two-argument constructor, so the view can be declared in XML.
   */
  public GlPreviewView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The show state of the editor this view belongs to.
   */
  public final EditorShowState getShowState() {
    // The handler is looked up from the view's context on every call and is not kept. When none is
    // found, the call throws instead of returning null.
    StateHandler stateHandler = StateHandler.findInViewContext(getContext());
    if (stateHandler == null) {
      throw new IllegalStateException("GlPreviewView is not inside an editor");
    }
    // The returned model is the one this handler holds.
    return stateHandler.getStateModel(EditorShowState.class);
  }
}
