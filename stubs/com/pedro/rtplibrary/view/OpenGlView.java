// Stand-in for RootEncoder's OpenGlView (com.pedro.rtplibrary.view; the RTMP library is not served by any registry):
// the camera preview surface of the studio layouts. Only the view itself is here; the studio adds what it calls.
package com.pedro.rtplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The studio's camera preview, a surface in the layout. */
public class OpenGlView extends SurfaceView {

    /**
     * Only a bare SurfaceView here; RootEncoder's view draws the camera image through OpenGL.
     */
    public OpenGlView(Context context) {
        super(context);
    }

    public OpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
