/*
 * Waits one second, then starts the stream camera's preview if it is not streaming, not previewing
 * and not paused. If only the preview is paused, it stores the camera id as pending; otherwise it
 * logs and does nothing. Starting sets the renderer's size, rotation and fps from the video
 * encoder and the device rotation. It then starts the renderer, resolves the lens facing of the
 * chosen camera, starts the controller on the renderer's surface texture, and finally opens the
 * camera and marks the preview as on. If RtpService has no camera, it returns at once.
 */
package app.scoreboard

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import camera.CameraController
import camera.OrientationHelper
import com.velvetro.swishLive.service.RtpService
import kotlinx.coroutines.delay

/** Starts the camera preview of the stream camera after a short delay */
suspend fun startCamera() {
    delay(1000L)
    val camera2Base = RtpService.camera ?: return
    val controller = camera2Base.cameraController
    // Any exception while resolving the id gives null, and that null is passed on as it is.
    val cameraId: String? = try {
        CameraController.cameraIdFor(controller.cameraManager, controller.facing)
    } catch (e: Exception) {
        null
    }
    val resolution = camera2Base.videoEncoder.width
    val height = camera2Base.videoEncoder.height
    val cameraRotation = OrientationHelper.getRotation(camera2Base.context)
    val fps = camera2Base.videoEncoder.fps
    if (!camera2Base.isStreaming && !camera2Base.isOnPreview && !camera2Base.isPreviewPaused) {
        camera2Base.previewWidth = resolution
        camera2Base.previewHeight = height
        camera2Base.videoEncoder.fps = fps
        camera2Base.videoEncoder.rotation = cameraRotation
        camera2Base.renderer?.let { base ->
            if (cameraRotation != 90 && cameraRotation != 270) {
                base.setEncoderSize(resolution, height)
            } else {
                base.setEncoderSize(height, resolution)
            }
            // A rotation of 90 gives 0, 180 gives 90, 270 gives 180, and 0 gives 270.
            base.setRotation(
                if (cameraRotation != 0) -90 + cameraRotation else 270
            )
            base.setFps(camera2Base.videoEncoder.fps)
            base.start()
            val cameraController = camera2Base.cameraController
            val surfaceTexture = base.surfaceTexture
            val previewFps = camera2Base.videoEncoder.fps
            val cameraManager = cameraController.cameraManager
            // 1 when the chosen camera faces back or is not found, 2 otherwise
            var lensFacing = 1
            // Reads LENS_FACING for the chosen id. A null id matches no entry, so facing stays 1,
            // and a CameraAccessException keeps whatever value was set so far.
            try {
                for (id in cameraManager.cameraIdList) {
                    if (id == cameraId) {
                        if (cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) != 1) {
                            lensFacing = 2
                        }
                        break
                    }
                }
            } catch (e: CameraAccessException) {
            }
            cameraController.facing = lensFacing
            cameraController.start(
                surfaceTexture,
                resolution,
                height,
                previewFps
            )
        }
        // Runs after the controller is started, or directly when there is no renderer; isOnPreview
        // is set in both cases.
        camera2Base.cameraController.openCamera(cameraId)
        camera2Base.isOnPreview = true
    } else if (!camera2Base.isStreaming && !camera2Base.isOnPreview && camera2Base.isPreviewPaused) {
        // While the preview is paused, the id is stored instead of opening the camera.
        camera2Base.cameraController.pendingCameraId = cameraId
    } else {
        Log.e("Camera2Base", "Streaming or preview started, ignored")
    }
}
