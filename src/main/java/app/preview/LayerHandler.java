package app.preview;

import android.graphics.Rect;

import ly.img.android.pesdk.utils.e0_2;

/**
 * Size, touch, bounds and enable callbacks for a preview layer.
 */
public interface LayerHandler {

    void setSize(int width, int height);

    boolean isEnabled();

    boolean isSelectable();

    boolean onTouchEnded(e0_2 event);

    void onTouch(e0_2 event);

    boolean isDirty();

    void setBounds(Rect rect);

    void enable();

    void disable();

}
