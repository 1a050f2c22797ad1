/*
 * A contract for a layer that is sized and bounded, can be enabled or disabled, reports whether it
 * is selectable or dirty, and receives touch events.
 */
package app.preview;

import android.graphics.Rect;

import ly.img.android.pesdk.utils.TouchEvent;

public interface LayerHandler {

    void setSize(int width, int height);

    boolean isEnabled();

    boolean isSelectable();

    boolean onTouchEnded(TouchEvent event);

    void onTouch(TouchEvent event);

    boolean isDirty();

    void setBounds(Rect rect);

    void enable();

    void disable();

}
