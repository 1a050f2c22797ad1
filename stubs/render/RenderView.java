// Stand-in for the img.ly editor SDK's GL render view base (not served by any registry).
package render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view the editor renders into with OpenGL. No renderer is part of this build: the view draws
 * nothing and only keeps whether its content must be rendered again.
 */
public class RenderView extends FrameLayout {
  /** Set when the content changed since it was last rendered. */
  public volatile boolean dirty = false;

  public RenderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
