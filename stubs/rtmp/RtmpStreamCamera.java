// Stand-in for the RTMP library's RtmpCamera2 (camera2 capture, OpenGL preview, H.264/AAC encoders, RTMP publish and
// recording); the library is not served by any registry. A plain device stand-in: it keeps the preview and encoder
// state the studio sets and reads, and opens no camera; the frames, publishing and recording are StreamerView's.
package rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.pedro.encoder.input.video.CameraOpenException;

import camera.CameraController;
import checker.StreamConfig;
import streamers.StreamerView;

/**
 * The studio's camera: preview on a view (or a background surface), encoders' codec modes, zoom and the recorder.
 */
public class RtmpStreamCamera extends StreamerView {
    /** Encoder settings the studio sets before the preview starts. */
    public static final class Encoder {
        public int codecMode;
        public int width = 1280;
        public int height = 720;
        public int fps = 30;
        public int rotation;
    }

    /** The OpenGL renderer between the camera and the encoder, with the stream's filters (the overlay). */
    public static final class Renderer {
        private final List<Object> filters = new ArrayList<>();
        private int encoderWidth;
        private int encoderHeight;
        private int rotation;
        private int fps;
        private boolean running;

        public void setEncoderSize(int width, int height) {
            encoderWidth = width;
            encoderHeight = height;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public void start() {
            running = true;
        }

        /** The surface the camera draws into; none without EGL. */
        public SurfaceTexture getSurfaceTexture() {
            return null;
        }

        public int filtersCount() {
            return filters.size();
        }

        /** Sets the only filter of the stream. */
        public void setFilter(Object filter) {
            filters.clear();
            filters.add(filter);
        }
    }

    public final Encoder videoEncoder = new Encoder();
    public final Encoder audioEncoder = new Encoder();
    public final Renderer renderer = new Renderer();
    public final CameraController cameraController;
    public final Context context;
    public int previewWidth;
    public int previewHeight;
    public final StreamConfig connectChecker;
    /** True while the camera renders to a background surface instead of the studio's view. */
    public boolean backgroundMode;

    private SurfaceView view;
    private boolean onPreview;

    public RtmpStreamCamera(SurfaceView view, StreamConfig connectChecker) {
        super(connectChecker);
        this.view = view;
        this.connectChecker = connectChecker;
        this.context = view.getContext();
        this.cameraController = new CameraController(context);
    }

    public void replaceView(SurfaceView view) {
        this.view = view;
    }

    public boolean isOnPreview() {
        return onPreview;
    }

    public void setOnPreview(boolean onPreview) {
        this.onPreview = onPreview;
    }

    public boolean isPreviewPaused() {
        return false;
    }

    /**
     * Unlike the library's startPreview, which opens the camera and starts its preview with the
     * given size, frame rate and rotation, this stub opens no camera, ignores all four arguments
     * and only marks the preview as running.
     */
    public void startPreview(int width, int height, int fps, int rotation) {
        onPreview = true;
    }

    /**
     * This stub only clears the preview flag, while the library's stopPreview also closes the
     * camera.
     */
    public void stopPreview() {
        onPreview = false;
    }

    /** Switches between the back and the front camera; with no camera open there is nothing to switch. */
    public void switchCamera() throws CameraOpenException {
    }

    /**
     * This stub always returns 1, while the library reports the maximum zoom of the open camera.
     */
    public float getMaxZoom() {
        return 1f;
    }

    /** Zooms the camera; with no camera open (maximum zoom 1) there is nothing to zoom. */
    public void setZoom(float zoom) {
    }

    /**
     * Takes a picture of the preview. Without a camera there is no picture: the callback is not called.
     */
    public void takePhoto(Consumer<Bitmap> callback) {
    }
}
