// Stand-in for the RTMP library's Camera2ApiManager (opening a camera2 device and feeding its frames to the preview
// surface); the library is not served by any registry. A plain device stand-in: it keeps which camera and size were
// asked for and opens no camera.
package camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * The camera of the stream: which lens (facing 1 back, 2 front) and the size and frame rate it runs at.
 */
public class CameraController {
    public final CameraManager cameraManager;
    /** 1 for the back camera, 2 for the front one. */
    public int facing = 1;
    /** The camera to open when a paused preview resumes. */
    public String pendingCameraId;
    private int width;
    private int height;
    private int fps;

    public CameraController(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** The id of the first camera whose lens faces [facing] (1 back, 2 front); null when there is none. */
    public static String cameraIdFor(CameraManager manager, int facing) throws CameraAccessException {
        int lensFacing = facing == 2 ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        for (String id : manager.getCameraIdList()) {
            Integer candidate = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (candidate != null && candidate == lensFacing) {
                return id;
            }
        }
        return null;
    }

    /** Prepares the camera's frames for [surfaceTexture] at the given size and frame rate. */
    public void start(SurfaceTexture surfaceTexture, int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    /** Opens the camera [cameraId]; the stand-in opens none. */
    public void openCamera(String cameraId) {
    }
}
