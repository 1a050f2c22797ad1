// Stand-in for a reveal-effect library's view as the merged app.service.DispatchTask names it.
package app.reveal;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A container that is revealed with its effect, from its anchor, over lazyTimer milliseconds once
 * it is attached (when revealOnAttach is set).
 */
public class RevealView extends FrameLayout {
    public boolean revealOnAttach;
    public RevealEffect revealEffect = new DefaultRevealEffect(0);
    public Object anchor;
    public long lazyTimer = 300;
    public ArrayList initialValue;

    public RevealView(Context context) {
        super(context);
    }
}
