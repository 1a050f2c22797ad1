/*
 * Declares the renderer operations used by video code: sizing, output surface switching, matrix
 * setup, camera texture access, filters, frame rate, rotation, and start and stop.
 */
package app.video;

import app.filter.FilterRender;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface Renderer {
    int getBufferCount();

    void setSize(int width, int height);

    void setOutputSurface(Surface surface);

    void resetSurfaces();

    void initMatrices();

    Point getEncoderSize();

    SurfaceTexture getSurfaceTexture();

    void setFilter(FilterRender filter);

    void setFps(int fps);

    void setRotation(int rotation);

    void start();

    void stop();
}
