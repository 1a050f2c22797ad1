// Stand-in for the RTMP library's background render target (the off-screen surface the camera keeps drawing to
// while the studio's preview is gone); the library is not served by any registry.
package surfaces;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A surface that is never shown: the camera renders to it while the app is in the background.
 */
public class BackgroundSurface extends SurfaceView {
    public BackgroundSurface(Context context) {
        super(context);
    }
}
