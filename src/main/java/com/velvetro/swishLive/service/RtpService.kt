package com.velvetro.swishLive.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import app.broadcast.StreamMode
import app.capsule2.LiveState
import app.capsule2.LiveStateInitial

/**
 * The service that publishes and records the camera's stream. Only the part the live's view model uses is here:
 * the stream state the studio follows and the stop request; the camera, encoders and publisher come with the
 * device layer.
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
    }
}
