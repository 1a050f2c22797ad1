/*
 * Runs camera drawing on a dedicated thread. start creates the thread and blocks on startSignal
 * until run has built the input EGL surface, set up the render manager and registered itself as
 * the frame listener. Each camera frame sets frameAvailable. The loop then updates the texture,
 * draws off-screen and to the input window, applies at most one queued filter, and redraws to the
 * encoder window when it is ready and the FPS limiter allows. setOutputSurface and resetSurfaces
 * rebuild the encoder and frame-buffer surfaces under the same lock that guards the encoder draw.
 * initMatrices must run first, because glRenderer stays null until it does.
 */
package app.video;

import app.actions.FilterAction;
import app.egl.SurfaceManager;
import app.filter.FilterRender;
import app.fps.FpsLimiter;
import app.render.CameraRender;
import app.render.RenderManager;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.view.Surface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * Draws camera frames on its own thread and copies them to an optional encoder surface.
 */
public final class GlRenderer implements Renderer, Runnable, SurfaceTexture.OnFrameAvailableListener {
    public final Context context;
    public Thread thread = null;
    /**
     * Set on the SurfaceTexture callback thread and cleared by the render loop before it consumes
     * a frame, so a frame that arrives during drawing sets it again and causes another pass.
     */
    public volatile boolean frameAvailable = false;
    public volatile boolean running = true;
    /**
     * Keeps initMatrices from replacing the render manager on later calls, so repeat calls only
     * reset the matrices.
     */
    public boolean initialized = false;

    public int width;
    public int height;
    /**
     * inputWindow is created first with no target surface and owns the context. frameBuffer is set
     * up sharing either inputWindow or encoderWindow, and encoderWindow wraps the output Surface.
     */
    public final SurfaceManager frameBuffer = new SurfaceManager();
    public final SurfaceManager inputWindow = new SurfaceManager();
    public final SurfaceManager encoderWindow = new SurfaceManager();
    public RenderManager glRenderer = null;
    /**
     * Starts with zero permits. run releases one only after GL setup, so start returns only once
     * getSurfaceTexture and the surfaces can be used.
     */
    public final Semaphore startSignal = new Semaphore(0);
    /**
     * Filter changes may come from any thread and are handed to the render thread, which alone has
     * the GL context current.
     */
    public final LinkedBlockingQueue filterQueue = new LinkedBlockingQueue();
    /**
     * Guards surface rebuilds against the encoder draw in run, and serializes start, stop and
     * frame notifications.
     */
    public final Object lock = new Object();
    public final FpsLimiter fpsLimiter = new FpsLimiter();

    public GlRenderer(Context context) {
        this.context = context;
    }

    @Override
    public final int getBufferCount() {
        // Needs initMatrices to have run, since glRenderer is null until then.
        return this.glRenderer.filterRenders.size();
    }

    @Override
    public final void setSize(int width, int height) {
        // Read at thread start, on each surface rebuild and on every draw; setting them does not
        // resize surfaces that already exist.
        this.width = width;
        this.height = height;
    }

    @Override
    public final void setOutputSurface(Surface targetSurface) {
        synchronized (this.lock) {
            // Before run has created inputWindow this does nothing, so the target surface is not
            // kept.
            if (this.inputWindow.isReady) {
                SurfaceManager frameBuffer = this.frameBuffer;
                frameBuffer.release();
                SurfaceManager encoderWindow = this.encoderWindow;
                encoderWindow.release();
                // The encoder window shares inputWindow's EGL context, so the camera texture
                // updated on the render thread can be drawn into it. The frame buffer is then
                // rebuilt sharing the encoder window.
                encoderWindow.eglSetup(2, 2, targetSurface, this.inputWindow.eglContext);
                frameBuffer.eglSetupShared(this.width, this.height, encoderWindow);
            }
        }
    }

    @Override
    public final void resetSurfaces() {
        synchronized (this.lock) {
            SurfaceManager frameBuffer = this.frameBuffer;
            frameBuffer.release();
            this.encoderWindow.release();
            // Drops the encoder window and re-shares the frame buffer with inputWindow, the same
            // state run sets up before the loop.
            frameBuffer.eglSetupShared(this.width, this.height, this.inputWindow);
        }
    }

    @Override
    public final void initMatrices() {
        if (!this.initialized) {
            // Only the first call creates the render manager; later calls keep it and its filters.
            this.glRenderer = new RenderManager();
        }
        CameraRender cameraRender = this.glRenderer.cameraRender;
        float[] scaleMatrix = cameraRender.scaleMatrix;
        Matrix.setIdentityM(scaleMatrix, 0);
        Matrix.scaleM(scaleMatrix, 0, 1.0f, 1.0f, 1.0f);
        Matrix.setIdentityM(cameraRender.mvpMatrix, 0);
        float[] mvpMatrix = cameraRender.mvpMatrix;
        // multiplyMM(out, a, b) computes a×b. mvp first becomes scale×identity and then
        // rotation×scale. Because the scale is 1,1,1, mvp ends up equal to rotationMatrix.
        Matrix.multiplyMM(mvpMatrix, 0, cameraRender.scaleMatrix, 0, mvpMatrix, 0);
        float[] mvpMatrix2 = cameraRender.mvpMatrix;
        Matrix.multiplyMM(mvpMatrix2, 0, cameraRender.rotationMatrix, 0, mvpMatrix2, 0);
        this.initialized = true;
    }

    @Override
    public final Point getEncoderSize() {
        return new Point(this.width, this.height);
    }

    @Override
    public final SurfaceTexture getSurfaceTexture() {
        return this.glRenderer.cameraRender.surfaceTexture;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // notifyAll must be called while holding the monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (this.lock) {
            this.frameAvailable = true;
            this.lock.notifyAll();
        }
    }

    @Override
    public final void run() {
        SurfaceManager inputWindow = this.inputWindow;
        inputWindow.release();
        inputWindow.eglSetup(2, 2, null, null);
        // The context must be current before initGl issues GL calls on this thread.
        inputWindow.makeCurrent();
        int w = this.width;
        int h = this.height;
        this.glRenderer.initGl(w, h, w, h, this.context);
        // Registered only after initGl, which is when the camera render's SurfaceTexture exists.
        this.glRenderer.cameraRender.surfaceTexture.setOnFrameAvailableListener(this);
        this.frameBuffer.release();
        this.frameBuffer.eglSetupShared(this.width, this.height, this.inputWindow);
        // Released last, so start cannot return before the listener and surfaces are in place.
        this.startSignal.release();
        try {
            try {
                Object lock = this.lock;
                // Polls the frame flag until stopped
                while (this.running) {
                    if (this.frameAvailable) {
                        // Cleared before updateTexImage so that a frame signalled while drawing is
                        // not lost.
                        this.frameAvailable = false;
                        inputWindow.makeCurrent();
                        this.glRenderer.cameraRender.surfaceTexture.updateTexImage();
                        this.glRenderer.drawOffScreen();
                        this.glRenderer.drawScreen(this.width, this.height, false, 0, 0, false, false);
                        inputWindow.swapBuffers();
                        // This thread is the only consumer, so take will not block when the queue
                        // is non-empty. Only one filter change is applied per frame.
                        if (!this.filterQueue.isEmpty()) {
                            FilterAction filterAction = (FilterAction) this.filterQueue.take();
                            RenderManager renderManager = this.glRenderer;
                            renderManager.setFilter(filterAction.filterRender);
                        }
                        synchronized (lock) {
                            // limitFps returning true skips the encoder draw for this frame.
                            // Holding the lock keeps setOutputSurface from releasing encoderWindow
                            // during the draw.
                            if (this.encoderWindow.isReady && !this.fpsLimiter.limitFps()) {
                                int encoderWidth = this.width;
                                int encoderHeight = this.height;
                                SurfaceManager encoderWindow = this.encoderWindow;
                                encoderWindow.makeCurrent();
                                this.glRenderer.drawScreen(encoderWidth, encoderHeight, false, 0, 0, false, false);
                                encoderWindow.swapBuffers();
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status that the caught exception cleared.
                Thread.currentThread().interrupt();
            }
        } finally {
            // Runs on the render thread whichever way the loop ends, so the GL objects are freed
            // on the thread that created them.
            this.glRenderer.release();
            this.frameBuffer.release();
            this.encoderWindow.release();
            inputWindow.release();
        }
    }

    @Override
    public final void setFilter(FilterRender filterRender) {
        this.filterQueue.add(new FilterAction(filterRender));
    }

    @Override
    public final void setFps(int fps) {
        FpsLimiter limiter = this.fpsLimiter;
        limiter.startTime = System.currentTimeMillis();
        // Uses integer milliseconds. 30 fps gives 1000/30 = 33, 24 fps gives 41, and 0 throws
        // ArithmeticException.
        int interval = 1000 / fps;
        limiter.frameInterval = interval;
        limiter.currentInterval = interval;
    }

    @Override
    public final void setRotation(int rotation) {
        CameraRender cameraRender = this.glRenderer.cameraRender;
        Matrix.setIdentityM(cameraRender.rotationMatrix, 0);
        // rotateM takes degrees and rotates about the negative z axis. mvp is then rebuilt as
        // rotation×scale, as in initMatrices.
        Matrix.rotateM(cameraRender.rotationMatrix, 0, rotation, 0.0f, 0.0f, -1.0f);
        Matrix.setIdentityM(cameraRender.mvpMatrix, 0);
        float[] mvpMatrix = cameraRender.mvpMatrix;
        Matrix.multiplyMM(mvpMatrix, 0, cameraRender.scaleMatrix, 0, mvpMatrix, 0);
        float[] mvpMatrix2 = cameraRender.mvpMatrix;
        Matrix.multiplyMM(mvpMatrix2, 0, cameraRender.rotationMatrix, 0, mvpMatrix2, 0);
    }

    @Override
    public final void start() {
        synchronized (this.lock) {
            Thread thread = new Thread(this);
            this.thread = thread;
            this.running = true;
            thread.start();
            // Waiting here while holding lock does not deadlock, because run releases the permit
            // before it takes the lock.
            this.startSignal.acquireUninterruptibly();
        }
    }

    @Override
    public final void stop() {
        synchronized (this.lock) {
            this.running = false;
            Thread thread = this.thread;
            if (thread != null) {
                // Interrupts the thread so a blocking take ends, then waits at most 100 ms; the
                // render thread releases its own surfaces when it exits.
                thread.interrupt();
                try {
                    this.thread.join(100L);
                } catch (InterruptedException e) {
                    this.thread.interrupt();
                }
                // Cleared even if the thread is still alive after the 100 ms wait, so a later
                // start creates a new thread.
                this.thread = null;
            } else {
                // With no render thread, the surfaces are released here on the calling thread.
                this.frameBuffer.release();
                this.encoderWindow.release();
                this.inputWindow.release();
            }
        }
    }
}
