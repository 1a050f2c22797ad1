/*
 * Drives the studio camera's publishing and recording from a started service, whose shared state
 * lives in the companion. The studio sets camera, and with it streamer, then starts the service
 * with the stream's extras. onStartCommand prepares the encoders, may start a recording, and then
 * either publishes or marks the live running. connectChecker turns the publisher's callbacks into
 * streamState, and stopStream or onDestroy end both publishing and recording. isStreaming and
 * streamState are LiveData the studio observes.
 */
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
import app.stream2.LiveStreamView
import application.AppContext
import helpers.ConnectionRetryJob
import helpers.StorageFolders
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.capsule2.LiveStateRunning
import checker.StreamConfig
import kotlinx.coroutines.CoroutineScope
import rtmp.ImageObjectFilter
import rtmp.RtmpStreamCamera

/**
 * The service that publishes and records the studio camera's stream. The studio starts it once the live has its
 * target (StreamEventHandler): it publishes to the endpoint (STREAM) and records the match on the device when asked
 * (LOCAL always records); the connection's states flow back to the studio through [streamState].
 */
class RtpService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Nothing can start without a camera: the service returns at once, leaving both states as
        // they were. Missing extras fall back to an empty endpoint, HIGH quality, LOCAL mode and
        // no credentials.
        val camera = camera ?: return START_NOT_STICKY
        val endpoint = intent?.getStringExtra("endpoint") ?: ""
        val quality = intent?.getSerializableExtra("quality") as Quality? ?: Quality.HIGH
        val mode = intent?.getSerializableExtra("mode") as StreamMode? ?: StreamMode.LOCAL
        val user = intent?.getStringExtra("user") ?: ""
        val password = intent?.getStringExtra("password") ?: ""
        // The encoders are prepared before any recording or stream starts, at the quality's width
        // and height, 30 fps, and the quality's bitRate times 1024.
        camera.prepareEncoders(quality.x, quality.y, getFps(quality), bitrateFor(quality))
        if (mode == StreamMode.LOCAL || intent?.getBooleanExtra("recordingEnabled", false) == true) {
            val folder = StorageFolders(this).getMatchesFolder()
            if (folder != null) {
                val file = File(folder, "match_${System.currentTimeMillis()}.mp4")
                camera.startRecord(file.absolutePath)
                lastRecordingPath = file.absolutePath
            } else if (mode == StreamMode.LOCAL) {
                streamState.value = LiveStateFailed("Matches folder unavailable")
                return START_NOT_STICKY
            }
        }
        isStreaming.value = true
        // Only a STREAM start with an endpoint publishes. A STREAM start with an empty endpoint
        // takes the else branch, the same as LOCAL.
        if (mode == StreamMode.STREAM && endpoint.isNotEmpty()) {
            // Credentials are passed only when at least one of them is non-empty.
            if (user.isNotEmpty() || password.isNotEmpty()) {
                camera.streamer.setAuthorization(user, password)
            }
            camera.streamer.setReTries(RETRIES)
            camera.startStream(endpoint)
        } else {
            // Recording only: the live runs as soon as the recorder does.
            streamState.value = LiveStateRunning
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Always stops as STREAM, so publishing and recording both end whichever mode the service
        // was started in.
        stopStream(StreamMode.STREAM)
    }

    companion object : AppContext {
        /** How many times a failed connection is tried again (helpers/ConnectionRetryJob), 5 s apart. */
        private const val RETRIES = 3

        /** The state of the live's stream, followed by the studio. */
        @JvmField
        val streamState = MutableLiveData<LiveState?>(LiveStateInitial)

        /** Stops publishing (STREAM) and recording. */
        fun stopStream(mode: StreamMode) {
            // Without a camera nothing is stopped, but isStreaming still goes false. postValue
            // lets this run from any thread.
            camera?.let {
                if (mode == StreamMode.STREAM) {
                    it.stopStream()
                }
                it.stopRecord()
            }
            isStreaming.postValue(false)
        }

        // studio:
        /** The camera of the studio (preview, encoders, recorder); null while no studio is open. */
        @JvmStatic
        var camera: RtmpStreamCamera? = null
            set(value) {
                // Keeping streamer in step means that clearing camera also clears streamer, so the
                // two never point to different objects.
                field = value
                streamer = value
            }

        /** The studio's camera, seen as the publisher and recorder it is (ConnectionRetryJob). */
        @JvmField
        var streamer: LiveStreamView? = null

        /** The studio's preview view; null while the studio is in the background. */
        @JvmStatic
        var openGlView: SurfaceView? = null

        /** The application context the camera keeps while the studio is in the background. */
        @JvmField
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
                // postValue, unlike value, may be called from whatever thread the publisher calls
                // back on.
                streamState.postValue(LiveStateRunning)
            }

            // The retry path decides: try again, keep recording, or fail.
            override fun notifyError(reason: String) {
                // Each error starts a new main-thread coroutine that runs ConnectionRetryJob with
                // the reason.
                @Suppress("UNCHECKED_CAST")
                CoroutineScope(Dispatchers.Main).launch(block = ConnectionRetryJob(reason, null) as suspend CoroutineScope.() -> Unit)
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
            // The level is clamped to the camera's range before use. With a maximum zoom of 4 the
            // range is 0..40, so 55 becomes 40 and the camera is set to 4.0. A maximum of 2.55
            // gives a top of 25, since toInt truncates. Without a camera, the level is stored
            // against a maximum of 1 and not applied.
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
