package com.velvetro.swishLive.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import app.broadcast.StreamMode
import app.capsule2.LiveState
import app.capsule2.LiveStateInitial
import android.content.Context
import android.view.SurfaceView
import app.capsule.Quality
import app.capsule2.LiveStateDisconnected
import app.capsule2.LiveStateFailed
import app.capsule2.LiveStateRunning
import checker.StreamConfig
import kotlinx.coroutines.CoroutineScope
import rtmp.ImageObjectFilter
import rtmp.RtmpStreamCamera

/**
 * The service that publishes and records the camera's stream. Only the part the live's view model and the studio
 * use is here: the stream state the studio follows, the stop request, and the studio's camera, preview, zoom and
 * overlay filter; publishing and recording come with the device layer.
 */
class RtpService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** The state of the live's stream, followed by the studio. */
        @JvmField
        val streamState = MutableLiveData<LiveState?>(LiveStateInitial)

        /** Stops publishing (STREAM) and recording; nothing publishes or records before the device layer runs. */
        fun stopStream(mode: StreamMode) {
        }

        // studio:
        /** The camera of the studio (preview, encoders, recorder); null while no studio is open. */
        @JvmStatic
        var camera: RtmpStreamCamera? = null

        /** The studio's preview view; null while the studio is in the background. */
        @JvmStatic
        var openGlView: SurfaceView? = null

        /** The application context the camera keeps while the studio is in the background. */
        @JvmStatic
        var appContext: Context? = null

        /** The scope of the preview's work, replaced by each studio. */
        @JvmStatic
        var previewScope: CoroutineScope? = null

        /** The camera's zoom, from 0 to ten times the camera's maximum zoom. */
        @JvmStatic
        var zoomLevel: Int = 0

        /** Whether the user paused the live (its sound is muted). */
        @JvmStatic
        var isStreamPaused: Boolean = false

        /** The publisher's connection callbacks, followed as the stream state. */
        @JvmField
        val connectChecker: StreamConfig = object : StreamConfig {
            override fun onConnectionSuccess() {
                streamState.postValue(LiveStateRunning)
            }

            override fun notifyError(reason: String) {
                streamState.postValue(LiveStateFailed(reason))
            }

            override fun onNewBitrate(bitrate: Long) {
            }

            override fun onDisconnect() {
                streamState.postValue(LiveStateDisconnected)
            }

            override fun onAuthError() {
                streamState.postValue(LiveStateFailed("Authentication failed"))
            }

            override fun onAuthSuccess() {
            }
        }

        /** Sets the camera's zoom; [level] is ten times the zoom factor, from 0 to ten times the maximum. */
        @JvmStatic
        fun setZoom(level: Int) {
            zoomLevel = level.coerceIn(0, (getMaxZoom() * 10).toInt())
            camera?.setZoom(zoomLevel / 10f)
        }

        /** The camera's maximum zoom factor; 1 without a camera. */
        @JvmStatic
        fun getMaxZoom(): Float = camera?.maxZoom ?: 1f

        /** The overlay filter the studio's scoreboard is drawn into, burnt into every frame of the stream. */
        @JvmField
        val imageFilter = ImageObjectFilter()

        /** The file of the last recording (the whole match); empty before the first recording. */
        @JvmStatic
        var lastRecordingPath: String = ""

        /** Whether the service is publishing or recording. */
        @JvmField
        val isStreaming = MutableLiveData(false)

        /** The video bitrate of the stream of [quality], in bit/s. */
        @JvmStatic
        fun bitrateFor(quality: Quality): Int = quality.bitRate * 1024

        /** The frame rate the stream of [quality] is encoded at. */
        @JvmStatic
        fun getFps(quality: Quality): Int = 30
    }
}
